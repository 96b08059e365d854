/*
 * Lists either the wrong-question book or the collected-question book, chosen by the int that
 * start puts under "model". init fixes the book type and title in typeModel and wires up the list.
 * onResume reloads the questions on a background thread each time the screen resumes, so changes
 * made elsewhere show up on return. A row tap opens MathQuestionActivity.startWithPosition with
 * typeModel and the row index, and the continue button does the same with index 0.
 */
package com.zenveza.calculate.qsix.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.AdActivity
import com.zenveza.calculate.qsix.adapter.MathQuestionOtherAdapter
import com.zenveza.calculate.qsix.entity.MathQuestionTypeModel
import com.zenveza.calculate.qsix.util.QuestionRepository
import kotlinx.android.synthetic.main.activity_math_question_other.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import kotlin.concurrent.thread

class MathQuestionOtherActivity : AdActivity() {

    companion object {
        /**
         * A type of 1 opens the wrong-question book. Any other value opens the collection book,
         * as decided in init().
         */
        fun start(context: Context, type: Int) {
            context.startActivity<MathQuestionOtherActivity>("model" to type)
        }
    }

    override fun getLayoutId() = R.layout.activity_math_question_other

    private lateinit var adapter: MathQuestionOtherAdapter

    private val typeModel = MathQuestionTypeModel()

    override fun init() {
        // If the extra is missing, the default of 1 opens the wrong-question book.
        typeModel.type = intent.getIntExtra("model", 1)
        typeModel.title = if (typeModel.type == 1) "错题本" else "收藏本"

        topBar.setTitle(typeModel.title)
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.updateBottomSeparatorColor(Color.parseColor("#BFBFBF"))

        // init must assign adapter before onResume uses it, because the property is lateinit.
        adapter = MathQuestionOtherAdapter().apply {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    baseAdapter: BaseQuickAdapter<*, *>,
                    itemView: View,
                    position: Int
                ) {
                    MathQuestionActivity.startWithPosition(mContext, position, typeModel)
                }
            })
        }

        recycler_math_question_other.layoutManager = LinearLayoutManager(mContext)
        recycler_math_question_other.adapter = adapter

        iv_continue.setOnClickListener {
            MathQuestionActivity.startWithPosition(mContext, 0, typeModel)
        }
    }

    override fun onResume() {
        super.onResume()
        showLoading("正在加载")
        thread {
            // The repository query runs off the main thread, and only the UI updates below are
            // posted back through runOnUiThread.
            val list = if (typeModel.type == 1) {
                QuestionRepository.getWrongQuestions()
            } else {
                QuestionRepository.getCollectedQuestions()
            }
            runOnUiThread {
                hideLoading()
                // count is refreshed to the new list size on every reload, so typeModel carries
                // the current size when a tap passes it on.
                typeModel.count = list.size
                adapter.setNewInstance(list)
                adapter.setEmptyView(getEmptyView())
                // With an empty list the continue button is hidden, so there is nothing to
                // continue from and only the empty view remains.
                iv_continue.isVisible = list.isNotEmpty()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getEmptyView(): View {
        return TextView(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Produces "暂无错题" for type 1 and "暂无收藏" for any other type, matching the title chosen
            // in init.
            text = "暂无" + if (typeModel.type == 1) "错题" else "收藏"
            paint.isFakeBoldText = true
            textColor = Color.LTGRAY
            gravity = Gravity.CENTER
            textSize = 24f
        }
    }
}
