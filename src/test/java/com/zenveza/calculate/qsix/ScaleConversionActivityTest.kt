/*
 * Checks the radix converter on a fixed 360x640 dp screen. A tab picks the input radix, the keypad
 * types digits, and the binary, octal, decimal and hexadecimal fields update together. A key is
 * found at its label's index in CalcData.keypadKeys, used as its adapter position, so the keypad
 * must be laid out first; this is why each test idles before starting.
 */
package com.zenveza.calculate.qsix

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenveza.calculate.qsix.activity.ScaleConversionActivity
import com.zenveza.calculate.qsix.util.CalcData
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
class ScaleConversionActivityTest {
    private val screen = Robolectric.buildActivity(ScaleConversionActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    private fun key(label: String): View = screen.findViewById<RecyclerView>(R.id.recycler_keyboard)
        .findViewHolderForAdapterPosition(CalcData.keypadKeys.indexOf(label))!!.itemView
    /**
     * Each tab click is followed by 100 ms of looper time, so posted keypad updates run before the
     * keys are read.
     */
    private fun tab(id: Int) = screen.findViewById<View>(id).performClick().also { idle() }
    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun hexInputConvertedToAllRadixes() {
        idle()
        tab(R.id.tv_hexadecimal)
        // Digits are typed through the tv child of the key, while DEL and AC are clicked on the
        // whole key.
        key("F").findViewById<View>(R.id.tv).performClick()
        key("F").findViewById<View>(R.id.tv).performClick()
        // Typing F twice builds hex FF, which is 255 in decimal, 11111111 in binary and 377 in
        // octal.
        assertEquals("11111111", text(R.id.tv_binary_val))
        assertEquals("377", text(R.id.tv_octal_val))
        assertEquals("255", text(R.id.tv_decimal_val))
        assertEquals("FF", text(R.id.tv_hexadecimal_val))

        screen.findViewById<View>(R.id.tv_hexadecimal_val).performLongClick()
        val clip = (screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("FF", clip.getItemAt(0).text.toString())

        // DEL drops the last hex digit, leaving F, which is 15 in decimal. AC then resets every
        // field to 0.
        key("DEL").performClick()
        assertEquals("15", text(R.id.tv_decimal_val))
        key("AC").performClick()
        assertEquals("0", text(R.id.tv_hexadecimal_val))
    }

    @Test
    fun keypadEnablesOnlyDigitsOfTheRadix() {
        idle()
        listOf(R.id.tv_hexadecimal to "0123456789ABCDEF", R.id.tv_binary to "01").forEach { (id, digits) ->
            tab(id)
            CalcData.keypadKeys.forEach { label ->
                val expected = label == "AC" || label == "DEL" || digits.contains(label)
                assertEquals("$label after tab $digits", expected, key(label).isEnabled)
                assertEquals(expected, key(label).findViewById<View>(R.id.tv_menu).isEnabled)
            }
        }
    }
}
