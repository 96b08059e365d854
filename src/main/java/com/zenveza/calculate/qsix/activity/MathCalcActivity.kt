/*
 * A calculator screen that builds an expression in an edit field from key presses and evaluates it
 * on a background thread. Keys from the grid adapter, and from the sliding side keyboard, insert
 * text at the cursor through insertText. The "=" key hands a snapshot of the text to CalcThread,
 * which calls CalcEngine.calculate and posts the result back to the UI thread. The calcThread
 * field keeps calculations to one at a time. Each finished calculation is saved as a
 * MathCalcRecordModel and appended to the history list, which init loads from the database.
 */
package com.zenveza.calculate.qsix.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.AdActivity
import com.zenveza.calculate.qsix.adapter.FragmentAdapter
import com.zenveza.calculate.qsix.adapter.MathCalcKeyAdapter
import com.zenveza.calculate.qsix.adapter.MathCalcRecordAdapter
import com.zenveza.calculate.qsix.base.BaseFragment
import com.zenveza.calculate.qsix.entity.MathCalcRecordModel
import com.zenveza.calculate.qsix.fragment.MathCalcKeyboardFragment
import com.zenveza.calculate.qsix.util.calc.CalcEngine
import com.zenveza.calculate.qsix.util.calc.ErrorReporter
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.activity_math_calc.*
import org.litepal.LitePal

@SuppressLint("SetTextI18n")
class MathCalcActivity : AdActivity() {

    private lateinit var recordAdapter: MathCalcRecordAdapter
    private lateinit var keyAdapter: MathCalcKeyAdapter
    /**
     * Non-null while a calculation runs. It is set in the "=" handler and cleared inside
     * CalcThread's runOnUiThread block, so it is only read and written on the main thread.
     */
    private var calcThread: Thread? = null
    /**
     * Holds result[0] of the latest calculation, whether it succeeded or failed.
     */
    private var lastResult: String? = null
    //插入历史值、符号、值
    fun insertText(str: String) {
        val etMathCalcText = et_math_calc.text
        val start = et_math_calc.selectionStart
        val end = et_math_calc.selectionEnd
        if (start == end) {
            etMathCalcText.insert(start, str)
        }else{
            etMathCalcText.replace(start, end, str)
        }

        // If the side keyboard panel is open, clicking the mask runs its slide-out, so choosing a
        // key from the panel also closes it.
        if (v_mask.visibility == View.VISIBLE) {
            v_mask.performClick()
        }
    }

    override fun init() {


        topBar.setTitle("数学计算器").setTextColor(Color.WHITE)

        topBar.addLeftBackImageButton().apply {
            setOnClickListener { finish() }
            setColorFilter(Color.WHITE)
        }

        topBar.addRightImageButton(R.mipmap.ic_help, R.id.right_help).setOnClickListener {
            QMUIDialog.MessageDialogBuilder(mContext).setTitle("使用说明").setMessage(R.string.math_calc_help).addAction(
                "确定",
                DismissDialogListener
            ).show()
        }
        recordAdapter = MathCalcRecordAdapter()
        recycler_calc_record.layoutManager = LinearLayoutManager(mContext)
        recycler_calc_record.adapter = recordAdapter
        // History is read synchronously on the main thread, in the order findAll returns it.
        recordAdapter.setNewInstance(LitePal.findAll(MathCalcRecordModel::class.java))


        //滚动到底部
        if (recordAdapter.itemCount > 0) {
            recycler_calc_record.smoothScrollToPosition(
                recordAdapter.itemCount - 1
            )
        }

        // Focus puts a cursor in the field, and the insert and delete handlers depend on that
        // cursor position.
        et_math_calc.requestFocus()
        et_math_calc.requestFocusFromTouch()
        val manager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //获取焦点时不弹出系统软键盘
        // Reflection turns off the system keyboard on focus. If the call fails, it is only logged,
        // and the hide call below still runs.
        try {
            val setShowSoftInputOnFocus =
                EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            setShowSoftInputOnFocus.isAccessible = true
            setShowSoftInputOnFocus.invoke(et_math_calc, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Hides any keyboard that was already shown before focus handling took effect.
        manager.hideSoftInputFromWindow(et_math_calc.windowToken, 0)

        // With no selection this works like backspace: "12|3" becomes "1|3", and nothing happens
        // at position 0. With a selection it removes the selected range.
        qib_del.setOnClickListener{
            val editText = et_math_calc
            val editable = editText.text
            val start = editText.selectionStart
            val end = editText.selectionEnd
            if (start == end) {
                if (start == 0) {
                    return@setOnClickListener
                }
                editable.delete(start - 1, start)
            } else {
                editable.delete(start, end)
            }
        }

        keyAdapter = MathCalcKeyAdapter()
        keyAdapter.addChildClickViewIds(R.id.tv)
        // Position 0 is the clear key: it resets the engine and empties the status, result and
        // input. Other key labels have "·" mapped to "." before they are compared with "=" or
        // inserted.
        keyAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (position == 0) {
                //重构计算器引擎
                CalcEngine.reset()
                tv_calc_state.text = ""
                tv_calc_result.text = ""

                et_math_calc.setText("")
            } else if (keyAdapter.getItem(position).replace("·", ".") == "=") {

                if (calcThread == null) {

                    // The text is captured when the key is pressed, so edits made during the
                    // calculation do not change what is evaluated.
                    val expression = et_math_calc.text.toString()

                    calcThread = CalcThread(expression).apply { start() }
                } else {
                    // The snackbar action only resets the engine. calcThread stays set until the
                    // running thread's UI callback clears it.
                    Snackbar.make(view, "请等待当前运算完成", Snackbar.LENGTH_SHORT)
                        .setActionTextColor(Color.parseColor("#498CFF"))
                        .setAction("停止运算", StopCalcClickListener).show()
                }
            } else {
                insertText(keyAdapter.getItem(position).replace("·", "."))
            }
        }
        // The key grid has four columns.
        recycler_keyboard.layoutManager = GridLayoutManager(mContext,4)
        recycler_keyboard.adapter = keyAdapter


        // The mask shows together with the panel, and tapping it is the only handler shown here
        // that hides the panel again.
        qib_keyboard_more.setOnClickListener{
            v_mask.visibility = View.VISIBLE
            QMUIViewHelper.slideIn(cl_keyboard_more, 200, null, true, QMUIDirection.RIGHT_TO_LEFT)
        }

        v_mask.setOnClickListener{
            v_mask.visibility = View.GONE;
            QMUIViewHelper.slideOut(cl_keyboard_more, 200, null, true, QMUIDirection.LEFT_TO_RIGHT)
        }


        //keyboard
        val fragments = ArrayList<BaseFragment>()
        fragments.add(MathCalcKeyboardFragment.create())
        fragments.add(MathCalcKeyboardFragment.create("Constant"))
        // The titles are matched to the fragments by position, so the two lists must keep the same
        // order.
        qvp_keyboard.adapter = FragmentAdapter(
            supportFragmentManager,
            fragments,
            arrayListOf("函数", "常数")
        )
        stl_keyboard_type.setViewPager(qvp_keyboard)
    }

    override fun getLayoutId(): Int =
        R.layout.activity_math_calc

    override fun isAdEnabled(): Boolean =
        false

    /**
     * Runs the engine off the main thread, and all view and adapter updates go through
     * runOnUiThread.
     */
    inner class CalcThread(private val expression: String) : Thread() {
        override fun run() {
            val startTime = System.currentTimeMillis()
            // Only the engine's argument has ÷ and × replaced with "/" and "•". The saved record
            // keeps the original text: for "6÷2", the engine receives "6/2" but the record starts
            // with "6÷2=".
            val result = CalcEngine.calculate(
                expression.replace("÷", "/").replace("×", "•")
            )
            runOnUiThread {
                // The elapsed time is taken when the UI block runs, so it also includes the wait
                // for the main thread.
                tv_calc_state.text = "运算结束，耗时 ${(System.currentTimeMillis() - startTime)} 毫秒"
                // result[0] holds the value or message, and result[1] is "true" on success.
                if (result[1] == "true") {
                    tv_calc_result.text = result[0]
                } else {
                    ErrorReporter.report(result[0])
                    // On failure, a message longer than 1000 bytes in its encoded form is replaced
                    // by a placeholder text instead of being shown.
                    if (result[0].toByteArray().size > 1000) {
                        tv_calc_result.text = "数值太大，请长按此处显示结果"
                    } else {
                        tv_calc_result.text = result[0]
                    }
                }
                lastResult = result[0]
                // Clearing this lets the next "=" press start a new calculation.
                calcThread = null

                // Every result, including failures, is persisted and appended to the history,
                // which then scrolls to the new last item.
                val mathCalcModel = MathCalcRecordModel()
                mathCalcModel.content = "$expression=${result[0]}"
                mathCalcModel.save()
                recordAdapter.addData(mathCalcModel)
                recycler_calc_record.smoothScrollToPosition(
                    recordAdapter.itemCount - 1
                )
            }
        }

    }
}
