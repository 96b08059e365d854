/*
 * Converts an integer typed on an in-app key grid between bases 2, 8, 10 and 16. The selected
 * state of four radix tabs is the only record of the input base. Tapping a tab clears the field
 * and limits its digits. Every edit then flows through a TextWatcher into showConversionResults,
 * which reads that state and refills four result views. Keys from ScaleConversionKeyAdapter edit
 * the field at the caret in place of the system keyboard, which init suppresses, and long-pressing
 * a result copies it.
 */
package com.zenveza.calculate.qsix.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.zenveza.calculate.qsix.App
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.AdActivity
import com.zenveza.calculate.qsix.adapter.ScaleConversionKeyAdapter
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import java.lang.reflect.Method
import java.math.BigInteger
import java.util.Locale

class ScaleConversionActivity : AdActivity() {
    /**
     * Assigned near the end of init. The radix tab listener and the key click handler both use it,
     * which works only because they fire on clicks after init has returned.
     */
    private lateinit var keyAdapter: ScaleConversionKeyAdapter

    override fun isAdEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scaleconversion
    }

    /**
     * One listener serves all four tabs. It clears every tab's selection, selects the clicked one,
     * then resets the input field for that base. Setting the text to "" fires the TextWatcher, so
     * all results go back to "0". Each branch also passes a base-specific number to
     * keyAdapter.setThreshold.
     */
    private fun setupRadixSelectors() {
        val listener = View.OnClickListener { v ->
            findViewById<TextView>(R.id.tv_binary).isSelected = false
            findViewById<TextView>(R.id.tv_octal).isSelected = false
            findViewById<TextView>(R.id.tv_decimal).isSelected = false
            findViewById<TextView>(R.id.tv_hexadecimal).isSelected = false
            v.isSelected = true

            when (v) {
                findViewById<TextView>(R.id.tv_binary) -> {
                    findViewById<EditText>(R.id.et_scale_conversion).apply {
                        setText("")
                        hint = "请输入2进制"
                        keyListener = DigitsKeyListener.getInstance("01")
                    }
                    keyAdapter.setThreshold(50)
                }

                findViewById<TextView>(R.id.tv_octal) -> {
                    findViewById<EditText>(R.id.et_scale_conversion).apply {
                        setText("")
                        hint = "请输入8进制"
                        keyListener = DigitsKeyListener.getInstance("01234567")
                    }
                    keyAdapter.setThreshold(56)
                }

                findViewById<TextView>(R.id.tv_decimal) -> {
                    findViewById<EditText>(R.id.et_scale_conversion).apply {
                        setText("")
                        hint = "请输入10进制"
                        keyListener = DigitsKeyListener.getInstance("0123456789")
                    }
                    keyAdapter.setThreshold(65)
                }

                findViewById<TextView>(R.id.tv_hexadecimal) -> {
                    findViewById<EditText>(R.id.et_scale_conversion).apply {
                        setText("")
                        hint = "请输入16进制"
                        // Only uppercase A–F are in this digit set; lowercase letters are not
                        // listed.
                        keyListener = DigitsKeyListener.getInstance("0123456789ABCDEF")
                    }
                    keyAdapter.setThreshold(71)
                }
            }
        }

        findViewById<TextView>(R.id.tv_binary).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_octal).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_decimal).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_hexadecimal).setOnClickListener(listener)
    }

    @SuppressLint("SetTextI18n")
    private fun showConversionResults(expression: String) {
        // Falls back to 16 when none of the first three tabs is selected. init preselects binary
        // and the tab listener always selects the clicked tab, so one tab is selected once the
        // screen is built.
        val fromRadix = when {
            findViewById<TextView>(R.id.tv_binary).isSelected -> 2
            findViewById<TextView>(R.id.tv_octal).isSelected -> 8
            findViewById<TextView>(R.id.tv_decimal).isSelected -> 10
            else -> 16
        }
        // Each line parses the expression again. BigInteger has no size limit, so long input does
        // not overflow, but a character outside the selected base makes the constructor throw
        // NumberFormatException. Example: "1010" in base 2 gives "1010", "12", "10" and "A";
        // toString(16) yields "a", which uppercase turns into "A".
        findViewById<TextView>(R.id.tv_binary_val).text = BigInteger(expression, fromRadix).toString(2)
        findViewById<TextView>(R.id.tv_octal_val).text = BigInteger(expression, fromRadix).toString(8)
        findViewById<TextView>(R.id.tv_decimal_val).text = BigInteger(expression, fromRadix).toString(10)
        findViewById<TextView>(R.id.tv_hexadecimal_val).text = BigInteger(expression, fromRadix).toString(16).uppercase(Locale.getDefault())
    }

    /**
     * Types a key's text the way a keyboard would. With no selection (start == end) it inserts at
     * the caret; otherwise it overwrites the selected range.
     */
    private fun insertAtCursor(str: String) {
        findViewById<EditText>(R.id.et_scale_conversion).run {
            val start = selectionStart
            val end = selectionEnd
            if (start == end) {
                text.insert(start, str)
            } else {
                text.replace(start, end, str)
            }
        }
    }

    /**
     * Long-pressing any result view copies its shown text through App's clipboard helper and shows
     * a tip on the top bar. Returning true consumes the long press.
     */
    private fun setupLongClickCopy() {
        val longClickListener = View.OnLongClickListener { view ->
            val text = (view as TextView).text.toString()
            App.getInstance().copyToClipboard(text)
            showTip(findViewById<QMUITopBarLayout>(R.id.topBar), "内容已复制")
            true
        }

        findViewById<TextView>(R.id.tv_binary_val).setOnLongClickListener(longClickListener)
        findViewById<TextView>(R.id.tv_octal_val).setOnLongClickListener(longClickListener)
        findViewById<TextView>(R.id.tv_decimal_val).setOnLongClickListener(longClickListener)
        findViewById<TextView>(R.id.tv_hexadecimal_val).setOnLongClickListener(longClickListener)
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).let {
            it.setTitle("进制转换")
                .setTextColor(Color.WHITE)
            val backButton: ImageButton = it.addLeftBackImageButton()
            backButton.setColorFilter(Color.WHITE)
            backButton.setOnClickListener { finish() }
        }

        // Selecting binary before anything else gives showConversionResults a base to read on the
        // first edit.
        findViewById<TextView>(R.id.tv_binary).isSelected = true
        setupRadixSelectors()

        findViewById<EditText>(R.id.et_scale_conversion).apply {
            requestFocus()
            requestFocusFromTouch()
        }

        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // 获取焦点时不弹出系统软键盘，改用自定义键盘输入
        try {
            // Looks up the public TextView method that takes a primitive boolean. If the lookup or
            // call fails, the exception is only printed, and the field may then open the system
            // keyboard on focus.
            val setShowSoftInputOnFocus: Method = EditText::class.java.getMethod(
                "setShowSoftInputOnFocus",
                Boolean::class.javaPrimitiveType
            )
            setShowSoftInputOnFocus.isAccessible = true
            setShowSoftInputOnFocus.invoke(findViewById<EditText>(R.id.et_scale_conversion), false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Also closes any keyboard that is already showing for this window.
        inputManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_scale_conversion).windowToken, 0)

        findViewById<EditText>(R.id.et_scale_conversion).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Reads the field again rather than using s. The empty case is handled here
                // because BigInteger rejects an empty string.
                val expression = findViewById<EditText>(R.id.et_scale_conversion).text.toString()
                if (expression.isNotEmpty()) {
                    showConversionResults(expression)
                } else {
                    findViewById<TextView>(R.id.tv_decimal_val).text = "0"
                    findViewById<TextView>(R.id.tv_binary_val).text = "0"
                    findViewById<TextView>(R.id.tv_octal_val).text = "0"
                    findViewById<TextView>(R.id.tv_hexadecimal_val).text = "0"
                }
            }
        })

        setupLongClickCopy()

        // The click lambda refers to keyAdapter itself, which is assigned once apply returns,
        // before any key can be tapped.
        keyAdapter = ScaleConversionKeyAdapter().apply {
            addChildClickViewIds(R.id.tv)
            setOnItemChildClickListener { _, _, position ->
                val item = keyAdapter.getItem(position)
                // AC clears the field, and the TextWatcher turns that into four "0" results. DEL
                // removes the selected range, or with a bare caret the one character before it; at
                // position 0 it deletes nothing. Any other key's text is inserted at the cursor.
                when (item) {
                    "AC" -> findViewById<EditText>(R.id.et_scale_conversion).setText("")
                    "DEL" -> findViewById<EditText>(R.id.et_scale_conversion).apply {
                        val editable = text
                        val start = selectionStart
                        val end = selectionEnd
                        if (start == end) {
                            if (start != 0) editable.delete(start - 1, start)
                        } else {
                            editable.delete(start, end)
                        }
                    }
                    else -> insertAtCursor(item)
                }
            }
        }

        // Five columns; every key spans one column except the last two, which span two each. For
        // example, with 17 keys, positions 0–14 fill three rows of five and keys 15 and 16 share a
        // row at two cells each.
        GridLayoutManager(mContext, 5).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position < keyAdapter.itemCount - 2) 1 else 2
                }
            }
        }.let { gridLayoutManager ->
            findViewById<RecyclerView>(R.id.recycler_keyboard).apply {
                layoutManager = gridLayoutManager
                adapter = keyAdapter
            }
        }

        (findViewById<RecyclerView>(R.id.recycler_keyboard).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }
}
