/*
 * Drives the calculator screen through its on-screen keypad under Robolectric and reads the
 * expression and result views back. Each key is found by its label's position in
 * CalcData.keypadLabels, scrolled into view and clicked. "=" is evaluated off the main thread, so
 * results are polled with waitFor instead of being read right after the click. CalcEngine keeps
 * ans, register, radix and precision between calculations, so it is reset after every test.
 */
package com.zenveza.calculate.qsix.activity

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.adapter.MathCalcRecordAdapter
import com.zenveza.calculate.qsix.loginAndVip.waitFor
import com.zenveza.calculate.qsix.util.CalcData
import com.zenveza.calculate.qsix.util.calc.CalcEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MathCalcActivityTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets a freshly set-up
     * activity.
     */
    private val screen = Robolectric.buildActivity(MathCalcActivity::class.java).setup().get()

    @After
    fun tearDown() = CalcEngine.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * The keypad is a RecyclerView, so a key outside the visible rows has no view holder until it
     * is scrolled to and laid out. idle() lets that layout run first; without it the !! would
     * throw.
     */
    private fun key(label: String) {
        val keyboard = screen.findViewById<RecyclerView>(R.id.recycler_keyboard)
        val position = CalcData.keypadLabels.indexOf(label)
        keyboard.scrollToPosition(position)
        idle()
        keyboard.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** "=" runs the engine on its own thread; its result comes back through runOnUiThread. */
    private fun awaitResult(): String {
        waitFor { text(R.id.tv_calc_result).isNotEmpty() }
        return text(R.id.tv_calc_result)
    }

    @Test
    fun keysThenEqualsShowResultAndHistoryRow() {
        idle()
        listOf("1", "+", "2", "×", "3").forEach(::key)
        assertEquals("1+2×3", text(R.id.et_math_calc))
        key("=")
        // 1+2×3 gives 7, not 9, because × binds tighter than +. The history row joins the
        // expression and the result with "=".
        assertEquals("7", awaitResult())
        val records = screen.findViewById<RecyclerView>(R.id.recycler_calc_record).adapter as MathCalcRecordAdapter
        assertEquals("1+2×3=7", records.data.last().content)

        key("AC")
        assertEquals("", text(R.id.et_math_calc))
        listOf("7", "×", "÷", "2").forEach(::key)
        key("=")
        // The parse error appears in the result view itself, where a result would otherwise go.
        assertEquals("表达式有误：“÷”的位置不对", awaitResult())
        // Two calculations have run, one successful and one failed, and the history is expected to
        // hold two rows at this point.
        assertEquals(2, records.itemCount)
    }
}
