/*
 * Runs the home screen: tiles that open other screens, today's study minutes against a daily goal,
 * total minutes and the day-record count. setupViews loads or creates today's
 * StudyTimeRecordModel, reads the goal from SpUtils and starts a main-looper handler that fires
 * once a minute. Each tick writes one more minute to the database and refreshes both counters.
 * Reaching the goal shows a dialog, or defers it through paused and goalPending until onResume.
 * The goal picker dialog is built once and saves the chosen hours and minutes back to SpUtils.
 */
package com.zenveza.calculate.qsix.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentValues
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.activity.BigCalcActivity
import com.zenveza.calculate.qsix.activity.GeometryCalcTypeActivity
import com.zenveza.calculate.qsix.activity.MathCalcActivity
import com.zenveza.calculate.qsix.activity.MathFormulaTypeActivity
import com.zenveza.calculate.qsix.activity.MathQuestionOtherActivity
import com.zenveza.calculate.qsix.activity.MathQuestionTypeActivity
import com.zenveza.calculate.qsix.activity.ScaleConversionActivity
import com.zenveza.calculate.qsix.base.BaseFragment
import com.zenveza.calculate.qsix.entity.StudyTimeRecordModel
import com.zenveza.calculate.qsix.util.SpUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity
import org.litepal.LitePal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@SuppressLint("SetTextI18n")
class HomeFragment : BaseFragment() {
    /**
     * Set in onPause and cleared in onResume, so the goal dialog is not shown while the fragment
     * is in the background.
     */
    private var paused = false

    /**
     * Set when the goal is reached while paused; onResume then shows the dialog, and
     * showGoalDialog clears it.
     */
    private var goalPending = false

    // Adds one minute of study time to today's record every minute
    private val timerHandler = object : Handler(Looper.getMainLooper()) {
        // A record with id 0 has never been stored, so the first tick inserts it and later ticks
        // update only its time column by id.
        override fun handleMessage(msg: Message) {
            recordModel.time += 1
            if (recordModel.id == 0L) {
                recordModel.save()
            } else {
                val updateData = ContentValues().apply {
                    put("time", recordModel.time)
                }
                LitePal.update(StudyTimeRecordModel::class.java, updateData, recordModel.id)
            }
            studyTotal += 1
            // The goal in minutes, from the string fields; e.g. hour "1" and minute "30" give 90.
            val target = hour.toInt() * 60 + minute.toInt()
            requireView().findViewById<TextView>(R.id.tv_target_val).text =
                "${recordModel.time}/${target}"
            requireView().findViewById<TextView>(R.id.tv_study_val).text = studyTotal.toString()
            // The check is exact equality, so the dialog fires once, on the tick where today's
            // time lands on the goal. A goal set at or below the current time raises no dialog
            // that day.
            if (recordModel.time == target) {
                if (!paused) {
                    showGoalDialog()
                } else {
                    goalPending = true
                }
            }
            // Each message schedules the next one, so ticking continues until stopTicking removes
            // the pending message.
            startTicking()
        }

        fun startTicking() {
            // The first message arrives 60 s later on the main looper, after setupViews has
            // already assigned recordModel.
            sendEmptyMessageDelayed(101, 60_000)
        }

        fun stopTicking() {
            removeMessages(101)
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch; only the iv_sure button closes
     * it.
     */
    private fun showGoalDialog() {
        val dialog = Dialog(mContext,R.style.mDialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.dialog_achieve_goal)
        dialog.findViewById<ImageView>(R.id.iv_sure).setOnClickListener(DismissClickListener(dialog))
        dialog.show()
        goalPending = false
    }

    private lateinit var spUtils: SpUtils
    /**
     * The goal is stored as strings so that it matches the picker's option items and the SpUtils
     * values. The defaults make a 30-minute goal.
     */
    private var hour = "0"
    private var minute = "30"
    private val hourKey = "hour"
    private val minuteKey = "minute"
    /**
     * The sum of time over all stored records, plus the ticks counted since then.
     */
    private var studyTotal: Int = 0


    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onDestroy() {
        // Removing the pending message stops ticks, and so database writes, after the fragment is
        // destroyed.
        timerHandler.stopTicking()
        super.onDestroy()
    }

    private lateinit var recordModel: StudyTimeRecordModel

    override fun setupViews() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("首页")
        requireView().findViewById<ImageView>(R.id.iv_question).setOnClickListener {
            requireActivity().startActivity<MathQuestionTypeActivity>()
        }
        requireView().findViewById<ImageView>(R.id.iv_formula).setOnClickListener {
            requireActivity().startActivity<MathFormulaTypeActivity>()
        }
        requireView().findViewById<TextView>(R.id.tv_target_val).setOnClickListener {
            showTimePicker()
        }
        requireView().findViewById<TextView>(R.id.tv_target).setOnClickListener {
            showTimePicker()
        }
        requireView().findViewById<TextView>(R.id.tv_target_title).setOnClickListener {
            showTimePicker()
        }
        timerHandler.startTicking()
        spUtils = SpUtils(mContext, "StudyTime")
        // The current defaults are passed as fallbacks; the !! assumes getValue returns non-null
        // when given a non-null default.
        hour = spUtils.getValue(hourKey, hour)!!
        minute = spUtils.getValue(minuteKey, minute)!!
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val calendar = Calendar.getInstance()
        val today = sdf.format(calendar.time)
        // The day key is the date formatted as yyyyMMdd in the default locale. It finds at most
        // one record for today; otherwise a new, unsaved record is used.
        var todayRecord = LitePal.where("today=?", today).findFirst(StudyTimeRecordModel::class.java)
        if (todayRecord == null) {
            todayRecord = StudyTimeRecordModel()
        }
        recordModel = todayRecord
        // This only changes a freshly created record, whose today is not yet set; a found record
        // already matches.
        if (recordModel.today != today) {
            recordModel.today = today
        }
        val target = hour.toInt() * 60 + minute.toInt()
        requireView().findViewById<TextView>(R.id.tv_target_val).text =
            "${recordModel.time}/${target}"
        // Summing with nothing stored yields null, which is shown as 0.
        studyTotal = LitePal.sum(
            StudyTimeRecordModel::class.java,
            "time",
            Int::class.java
        ) ?: 0
        requireView().findViewById<TextView>(R.id.tv_study_val).text = studyTotal.toString()
        val totalDay = LitePal.count(StudyTimeRecordModel::class.java)
        val todayDay =
            LitePal.where("today=?", today).count(StudyTimeRecordModel::class.java)
        // Today counts as a study day even before its record is saved
        requireView().findViewById<TextView>(R.id.tv_continuity_val).text =
            (if (todayDay == 0) {
                // E.g. three stored days and no record yet for today shows 4.
                totalDay + 1
            } else {
                totalDay
            }).toString()
        requireView().findViewById<ImageView>(R.id.iv_geometry_calc).setOnClickListener {
            requireActivity().startActivity<GeometryCalcTypeActivity>()
        }
        requireView().findViewById<ImageView>(R.id.iv_math_calc).setOnClickListener {
            requireActivity().startActivity<MathCalcActivity>()
        }
        requireView().findViewById<ImageView>(R.id.iv_scale_conversion).setOnClickListener {
            requireActivity().startActivity<ScaleConversionActivity>()
        }
        requireView().findViewById<ImageView>(R.id.iv_big_calc).setOnClickListener {
            requireActivity().startActivity<BigCalcActivity>()
        }
        requireView().findViewById<ImageView>(R.id.iv_wrong).setOnClickListener {
            MathQuestionOtherActivity.start(mContext,1)
        }
        requireView().findViewById<ImageView>(R.id.iv_collection).setOnClickListener {
            MathQuestionOtherActivity.start(mContext,2)
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
        if (goalPending) {
            showGoalDialog()
        }
    }

    private lateinit var studyTimeDialog: Dialog

    @SuppressLint("SetTextI18n")
    private fun showTimePicker() {
        // The dialog is built only once. Later calls just re-show it, and the show listener resets
        // the wheels to the saved goal.
        if (::studyTimeDialog.isInitialized) {
            if (!studyTimeDialog.isShowing) {
                studyTimeDialog.show()
            }
            return
        }
        studyTimeDialog = Dialog(mContext,R.style.mDialog)
        studyTimeDialog.setContentView(R.layout.dialog_study_time)
        studyTimeDialog.findViewById<QMUIAlphaTextView>(R.id.qtv_cancel).setOnClickListener {
            studyTimeDialog.dismiss()
        }
        studyTimeDialog.findViewById<QMUIAlphaTextView>(R.id.qtv_sure).setOnClickListener {
            // Both wheels hold String items (see hourList and minuteList below), which the casts
            // rely on.
            val selectedHour = studyTimeDialog.findViewById<OptionWheelLayout>(R.id.owl_hour).wheelView.currentItem as String
            val selectedMinute = studyTimeDialog.findViewById<OptionWheelLayout>(R.id.owl_minute).wheelView.currentItem as String
            // 0 h 0 min is the only zero choice, so the smallest accepted goal is 0 h 5 min.
            if (selectedHour == "0" && selectedMinute == "0"){
                showTip(requireView().findViewById<QMUITopBarLayout>(R.id.topBar), "最少五分钟！")
                return@setOnClickListener
            }
            hour = selectedHour
            minute = selectedMinute
            studyTimeDialog.dismiss()
            spUtils.putValue(hourKey, hour)
            spUtils.putValue(minuteKey, minute)
            // Only the display is refreshed here. The next tick uses the new hour and minute for
            // its goal check.
            val target = hour.toInt() * 60 + minute.toInt()
            requireView().findViewById<TextView>(R.id.tv_target_val).text =
                        "${recordModel.time}/${target}"
        }

        val hourList = ArrayList<String>()
        // Hours run from 0 to 6, seven options.
        for (i in 0..6) {
            hourList.add(i.toString())
        }
        studyTimeDialog.findViewById<OptionWheelLayout>(R.id.owl_hour).setData(hourList)
        studyTimeDialog.findViewById<OptionWheelLayout>(R.id.owl_hour).labelView.text = "小时"

        val minuteList = ArrayList<String>()
        // Minutes run from 0 to 55 in steps of 5, twelve options, so the largest goal is 6 × 60 +
        // 55 = 415 minutes.
        for (i in 0..55 step 5) {
            minuteList.add(i.toString())
        }
        studyTimeDialog.findViewById<OptionWheelLayout>(R.id.owl_minute).setData(minuteList)
        studyTimeDialog.findViewById<OptionWheelLayout>(R.id.owl_minute).labelView.text = "分钟"
        // Runs on every show, so a reopened picker shows the last saved goal rather than an
        // unsaved wheel position.
        studyTimeDialog.setOnShowListener {
            studyTimeDialog.findViewById<OptionWheelLayout>(R.id.owl_hour).setDefaultValue(hour)
            studyTimeDialog.findViewById<OptionWheelLayout>(R.id.owl_minute)
                .setDefaultValue(minute)
        }
        studyTimeDialog.window?.setGravity(Gravity.BOTTOM)
        studyTimeDialog.window?.setWindowAnimations(R.style.main_menu_animstyle)
        // Together with bottom gravity, this makes the picker a full-width sheet at the bottom of
        // the screen.
        studyTimeDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        studyTimeDialog.show()
    }
}
