/*
 * Shows content for a grade and a module title that arrive as intent extras; start() builds that
 * intent with the keys "result" and "model". init closes the screen unless both values are
 * present. The content then loads from QuestionRepository on a worker thread. Text that starts
 * with "http" is split on commas into a list, and any other text appears as plain text in a scroll
 * view.
 */
package com.zenveza.calculate.qsix.activity

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.AdActivity
import com.zenveza.calculate.qsix.adapter.MathFormulaAdapter
import com.zenveza.calculate.qsix.util.QuestionRepository
import kotlinx.android.synthetic.main.activity_math_formula.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class MathFormulaActivity : AdActivity() {

    private var modelTitle = ""

    override fun init() {

        val grade = intent.getStringExtra("result")
        modelTitle = intent.getStringExtra("model") ?: modelTitle
        // If either extra is missing or empty, the screen finishes before any view is set up.
        if (modelTitle.isEmpty() || grade.isNullOrEmpty()) {
            finish()
            return
        }
        topBar.setTitle(modelTitle)

        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.updateBottomSeparatorColor(Color.parseColor("#BFBFBF"))
        // Posting queues the loading work to run after init returns, rather than during it.
        topBar.post {


            showLoading("正在加载")
            thread {
                var text = QuestionRepository.loadContent(grade, modelTitle)

                runOnUiThread {
                    hideLoading()
                    if (text.startsWith("http")) {
                        val adapter = MathFormulaAdapter()
                        recycler_math_formula.layoutManager = LinearLayoutManager(mContext)
                        recycler_math_formula.adapter = adapter
                        if (text.contains(",")) {
                            adapter.setNewInstance(text.split(",").toMutableList())
                        } else {
                            adapter.setNewInstance(arrayListOf(text))
                        }
                    } else {
                        // Non-link text swaps the list for the scroll view holding the text.
                        recycler_math_formula.visibility = View.GONE
                        sv_math_formula.visibility = View.VISIBLE

                        tv_math_formula.text = text
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_math_formula

    companion object {

        fun start(context: Context, grade: String, title: String) {
            context.startActivity<MathFormulaActivity>("result" to grade, "model" to title)
        }
    }
}
