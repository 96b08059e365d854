/*
 * Checks the home tab of MainActivity on a fixed 360x640 dp screen. It covers the study-time
 * counters driven by the main looper's clock, the daily target picker saved in preferences, the
 * goal dialog held back while paused, and the entry buttons. home() sets up the activity and idles
 * the looper, so it must run before any view is read. Study time is kept in StudyTimeRecordModel
 * rows saved with LitePal, one row per day keyed by a yyyyMMdd string.
 */
package com.zenveza.calculate.qsix

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout
import com.zenveza.calculate.qsix.activity.BigCalcActivity
import com.zenveza.calculate.qsix.activity.GeometryCalcTypeActivity
import com.zenveza.calculate.qsix.activity.MainActivity
import com.zenveza.calculate.qsix.activity.MathCalcActivity
import com.zenveza.calculate.qsix.activity.MathFormulaTypeActivity
import com.zenveza.calculate.qsix.activity.MathQuestionOtherActivity
import com.zenveza.calculate.qsix.activity.MathQuestionTypeActivity
import com.zenveza.calculate.qsix.activity.ScaleConversionActivity
import com.zenveza.calculate.qsix.entity.StudyTimeRecordModel
import com.zenveza.calculate.qsix.fragment.HomeFragment
import com.zenveza.calculate.qsix.util.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class HomeFragmentTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * The controller is only built here. home() runs setup, and the later pause and resume calls
     * act on this same controller.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    private fun home(): View {
        controller.setup()
        looper.idle()
        // The fragment is found by type among those the activity attached, and first() throws if
        // the home tab is missing.
        return controller.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first().requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Only a showing dialog that contains iv_sure counts as the goal dialog. This keeps the target
     * picker, or a dismissed dialog, from matching.
     */
    private fun goalDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.iv_sure) != null }
    /**
     * Advances the main looper clock n minutes, one at a time, running whatever the fragment
     * posted as each minute passes.
     */
    private fun minutes(n: Int) = repeat(n) { looper.idleFor(Duration.ofMinutes(1)) }

    @Test
    fun ticksAddMinutes_targetDialogSaves_goalShowsAfterPause() {
        val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
        // Seeds one earlier day with 40 minutes. The total therefore starts at 40, while today's
        // progress starts at 0 against the default target of 30.
        StudyTimeRecordModel().apply { this.today = "20240301"; time = 40 }.save()
        val home = home()
        assertEquals("0/30", home.text(R.id.tv_target_val))
        assertEquals("40", home.text(R.id.tv_study_val))
        assertEquals("2", home.text(R.id.tv_continuity_val)) // the stored day and today
        // One minute of looper time adds one to today's progress (1/30) and to the total (41).
        minutes(1)
        assertEquals("1/30", home.text(R.id.tv_target_val))
        assertEquals("41", home.text(R.id.tv_study_val))

        home.findViewById<View>(R.id.tv_target).performClick()
        looper.idle()
        val picker = ShadowDialog.getLatestDialog()
        val hour = picker.findViewById<OptionWheelLayout>(R.id.owl_hour).wheelView
        val minute = picker.findViewById<OptionWheelLayout>(R.id.owl_minute).wheelView
        assertEquals("30", minute.currentItem)
        // Both wheels go to their first entries, making a target of zero hours and zero minutes.
        hour.value = 0
        minute.value = 0
        picker.findViewById<View>(R.id.qtv_sure).performClick()
        assertTrue("0 h 0 min is refused", picker.isShowing)
        picker.findViewById<View>(R.id.qtv_cancel).performClick()
        home.findViewById<View>(R.id.tv_target).performClick()
        looper.idle()
        assertEquals("a refused choice leaves the target as it was", "30", minute.currentItem)
        minute.value = 1 // "5"
        picker.findViewById<View>(R.id.qtv_sure).performClick()
        assertFalse(picker.isShowing)
        // With the target now 5, the one minute already studied shows as 1/5, and the choice is
        // saved under "minute" in the StudyTime preferences as the string "5".
        assertEquals("1/5", home.text(R.id.tv_target_val))
        assertEquals("5", SpUtils(controller.get(), "StudyTime").getValue("minute", ""))

        // Three more minutes bring today to 4 of 5, short of the goal, so no goal dialog appears
        // yet.
        minutes(3)
        assertNull(goalDialog())
        // The fifth minute passes while the activity is paused. The goal is reached, but its
        // dialog waits for resume.
        controller.pause()
        minutes(1)
        assertNull("deferred while paused", goalDialog())
        controller.resume()
        looper.idle()
        assertTrue(goalDialog() != null)
        goalDialog()!!.findViewById<View>(R.id.iv_sure).performClick()
        assertNull(goalDialog())

        // Today's row holds 5 minutes. The past row and today's row add up to the 45 shown as the
        // study total, since 40 + 5 = 45.
        assertEquals(5, LitePal.where("today=?", today).findFirst(StudyTimeRecordModel::class.java).time)
        assertEquals(2, LitePal.count(StudyTimeRecordModel::class.java)) // today's row is updated, not added
        assertEquals("45", home.text(R.id.tv_study_val))
    }

    @Test
    fun eachEntryOpensItsScreen() {
        val home = home()
        // Each entry must start its own screen. Only the wrong-answer and collection entries pass
        // a "model" extra; for the others, the missing extra reads back as the default -1.
        listOf(
            R.id.iv_question to MathQuestionTypeActivity::class.java,
            R.id.iv_formula to MathFormulaTypeActivity::class.java,
            R.id.iv_geometry_calc to GeometryCalcTypeActivity::class.java,
            R.id.iv_math_calc to MathCalcActivity::class.java,
            R.id.iv_scale_conversion to ScaleConversionActivity::class.java,
            R.id.iv_big_calc to BigCalcActivity::class.java,
            R.id.iv_wrong to MathQuestionOtherActivity::class.java,
            R.id.iv_collection to MathQuestionOtherActivity::class.java
        ).forEach { (id, screen) ->
            home.findViewById<View>(id).performClick()
            // nextStartedActivity removes each intent from the queue, so the next iteration sees
            // only its own tap.
            val started = shadowOf(controller.get()).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            // the book opened: 1 wrong answers, 2 collected questions
            assertEquals(mapOf(R.id.iv_wrong to 1, R.id.iv_collection to 2)[id] ?: -1, started.getIntExtra("model", -1))
        }
    }
}
