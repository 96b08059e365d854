/*
 * Drives the big-number calculator screen through its two input fields and operator buttons. Each
 * test then checks either the result screen that opens or the error dialog shown in its place. One
 * activity is built for each test instance. press fills both fields, taps an operator and returns
 * the next started intent, or null when nothing was started. Results reach BigCalcResultActivity
 * as the "result" string extra.
 */
package com.zenveza.calculate.qsix

import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.zenveza.calculate.qsix.activity.BigCalcActivity
import com.zenveza.calculate.qsix.activity.BigCalcResultActivity
import com.zenveza.calculate.qsix.loginAndVip.latestDialogText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BigCalcActivityTest {
    private val calc = Robolectric.buildActivity(BigCalcActivity::class.java).setup().get()

    /**
     * nextStartedActivity takes the recorded intent off the shadow's queue, so each call sees only
     * the activity its own tap started.
     */
    private fun press(a: String, b: String, op: Int) = shadowOf(calc).run {
        calc.findViewById<EditText>(R.id.et_big1).setText(a)
        calc.findViewById<EditText>(R.id.et_big2).setText(b)
        calc.findViewById<TextView>(op).performClick()
        nextStartedActivity
    }

    @Test
    fun divisionOpensResult_longPressCopies() {
        val intent = press("2", "3", R.id.qtv_divide)
        assertEquals(BigCalcResultActivity::class.java.name, intent.component!!.className)
        val result = Robolectric.buildActivity(BigCalcResultActivity::class.java, intent).setup().get()
        val tv = result.findViewById<TextView>(R.id.tv_calc_result)
        // Two divided by three is shown to ten decimal places, with the last digit rounded up:
        // 0.6666666667.
        assertEquals("0.6666666667", tv.text.toString())
        tv.performLongClick()
        val clip = (result.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("0.6666666667", clip.getItemAt(0).text.toString())
    }

    @Test
    fun operationsOnArbitraryDecimals() {
        val big = "123456789012345678901234567890.5"
        // The thirty-digit operands keep their fractional .5 exactly, which a double could not
        // hold at this size.
        assertEquals("123456789012345678901234567891.5", press(big, "1", R.id.qtv_add).getStringExtra("result"))
        assertEquals("123456789012345678901234567889.5", press(big, "1", R.id.qtv_subtract).getStringExtra("result"))
        // 0.5 times 2 gives "1.0", so the product keeps one decimal place from the first operand.
        assertEquals("246913578024691357802469135781.0", press(big, "2", R.id.qtv_multiply).getStringExtra("result"))
    }

    @Test
    fun badInputAndZeroDivisorOpenNothing() {
        // Each case pairs two inputs and an operator with the dialog text expected. Blank,
        // comma-grouped or non-numeric fields must start no activity. So must a zero divisor
        // written as "0.00".
        listOf(
            Triple("", "1", R.id.qtv_add) to "请输入数值1",
            Triple("1,000", "1", R.id.qtv_add) to "数值1有误",
            Triple("1", "", R.id.qtv_add) to "请输入数值2",
            Triple("1", "abc", R.id.qtv_multiply) to "数值2有误",
            Triple("1", "0.00", R.id.qtv_divide) to "除数不能为零"
        ).forEach { (input, message) ->
            assertNull(press(input.first, input.second, input.third))
            assertEquals(message, latestDialogText())
        }
    }
}
