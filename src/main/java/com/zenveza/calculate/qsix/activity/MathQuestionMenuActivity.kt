/*
 * Shows a grid of answer progress for a quiz. createIntent packs the question list, the counts of
 * right and wrong answers and the current position into extras, and init reads them back under the
 * same keys. Tapping a cell ends the activity with RESULT_OK and the tapped index under "result".
 */
package com.zenveza.calculate.qsix.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.AdActivity
import com.zenveza.calculate.qsix.adapter.MathQuestionMenuAdapter
import com.zenveza.calculate.qsix.entity.MathQuestionMenuModel
import kotlinx.android.synthetic.main.activity_math_question_menu.*

class MathQuestionMenuActivity : AdActivity() {

    companion object {
        /**
         * model ：传入list
         * correct 应答正确数量
         * wrong 应答错误数量
         * position 当前答题进度
         */
        fun createIntent(
            context: Context,
            model: ArrayList<MathQuestionMenuModel>,
            correct: Int,
            wrong: Int,
            position: Int
        ): Intent {
            // The keys here must match the ones read in init; a mismatched key silently falls back
            // to the defaults there, such as 0 for the counts.
            return Intent(context, MathQuestionMenuActivity::class.java).apply {
                putParcelableArrayListExtra("model", model)
                putExtra("correct", correct)
                putExtra("wrong", wrong)
                putExtra("position", position)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_math_question_menu

    override fun init() {
        val model = intent.getParcelableArrayListExtra<MathQuestionMenuModel>("model")

        // Finishing before any view setup means an empty or missing list never shows an empty
        // grid; the return skips the rest of init.
        if (model.isNullOrEmpty()) {
            finish()
            return
        }

        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.updateBottomSeparatorColor(Color.parseColor("#BFBFBF"))

        tv_correct.text = intent.getIntExtra("correct", 0).toString()
        tv_wrong.text = intent.getIntExtra("wrong", 0).toString()

        // The adapter gets the current progress index, which is 0 when the extra is absent.
        val adapter = MathQuestionMenuAdapter(intent.getIntExtra("position", 0)).apply {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    baseAdapter: BaseQuickAdapter<*, *>,
                    itemView: View,
                    position: Int
                ) {
                    val data = Intent()
                    // The adapter position is the index into model, so tapping position 8 reports
                    // the ninth question in the list.
                    data.putExtra("result", position)
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            })
        }

        // Seven columns: a list of 20 questions fills two full rows and six cells of a third.
        recycler_math_question_menu.layoutManager = GridLayoutManager(mContext, 7)
        recycler_math_question_menu.adapter = adapter
        adapter.setNewInstance(model)
    }
}
