/*
 * Shows a result string passed in by start and copies it to the clipboard on a long press.
 */
package com.zenveza.calculate.qsix.activity

import android.content.Context
import com.zenveza.calculate.qsix.App
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.AdActivity
import kotlinx.android.synthetic.main.activity_big_calc_result.*
import org.jetbrains.anko.startActivity

/*** 大数计算结果 */
class BigCalcResultActivity : AdActivity() {

    companion object {
        /**
         * The extra key "result" must match the one init reads.
         */
        fun start(context: Context, result: String) {
            context.startActivity<BigCalcResultActivity>("result" to result)
        }
    }

    override fun init() {
        topBar.setTitle("计算结果")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // If the extra is missing, the screen shows "0.0".
        val result = intent.getStringExtra("result") ?: "0.0"
        tv_calc_result.text = result

        // Returning true marks the long press as handled.
        tv_calc_result.setOnLongClickListener {
            App.getInstance().copyToClipboard(result)
            showMessage(topBar, "内容已复制")
            true
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_big_calc_result
}
