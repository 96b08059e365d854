/*
 * Shows math questions one per page in a horizontal RecyclerView, and keeps a top-bar counter and
 * a collect toggle in step with the visible question. init reads the launch intent, builds the top
 * bar and list, then loads questions on a background thread and passes them to the adapter on the
 * UI thread. A move to another question, from the next button or the menu screen's result, is
 * stored in pendingPosition. It is then either applied at once through resetAdState or left
 * pending while registerAdListener is called. Collected flags are read from and written to
 * QuestionRepository by question id.
 */
package com.zenveza.calculate.qsix.activity

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.api.UserManager
import com.zenveza.calculate.qsix.ad.AdActivity
import com.zenveza.calculate.qsix.adapter.MathQuestionAdapter
import com.zenveza.calculate.qsix.entity.MathQuestionTypeModel
import com.zenveza.calculate.qsix.util.QuestionRepository
import com.zenveza.calculate.qsix.util.CalcData
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_math_question.*
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class MathQuestionActivity : AdActivity() {

    /**
     * Grade used with the title to query questions when type is 1; stays empty in other modes.
     */
    private var grade: String = ""
    /**
     * Assigned only in parseIntent; init returns before any view setup when parseIntent fails, so
     * later reads find it set.
     */
    private lateinit var typeModel: MathQuestionTypeModel
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: MathQuestionAdapter
    /**
     * Launch mode from the "type" extra: 1 loads by grade, 2 opens at a given position, and any
     * other accepted value picks a repository list by typeModel.type.
     */
    private var type = 0
    /**
     * Index waiting to be shown, or -1 when nothing is pending; resetAdState consumes it and sets
     * it back to -1.
     */
    private var pendingPosition = -1
    private lateinit var menuButton: Button

    override fun init() {
        // A true result means the extras are unusable, so the screen closes before typeModel is
        // read.
        if (parseIntent()) {
            finish()
            return
        }

        topBar.setTitle(typeModel.title)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        topBar.updateBottomSeparatorColor(Color.parseColor("#BFBFBF"))
        setupTopBar()

        adapter = MathQuestionAdapter()
        layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        recycler_math_question.layoutManager = layoutManager
        recycler_math_question.adapter = adapter
        
        recycler_math_question.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The snap helper fills the width with one page, so this is the current
                    // question; it is -1 when no page is fully visible, hence the range check.
                    val adjustedIndex = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (adjustedIndex in 0 until adapter.itemCount) {
                        // The counter is 1-based: index 0 shows 1/count.
                        menuButton.text = CalcData.parseHtml("<font color=black>${adjustedIndex + 1}</font>/${typeModel.count}")
                        updateCollectionState(adapter.getItem(adjustedIndex).id.toString())

                        // Non-VIP users are moved back one question once they pass the fifth
                        if (adjustedIndex >= 5 && !UserManager.getInstance().isVip()) {
                            // Shows adjustedIndex, not +1, because the list is sent back one page;
                            // reaching index 5 shows 5/count and scrolls to index 4.
                            menuButton.text = CalcData.parseHtml("<font color=black>${adjustedIndex}</font>/${typeModel.count}")
                            recycler_math_question.scrollToPosition(adjustedIndex - 1)
                            updateCollectionState(adapter.getItem(adjustedIndex - 1).id.toString())
                            registerAdListener()
                        }
                    }
                }
            }
        })
        // Each fling settles on a single page, so the idle callback always sees one whole
        // question.
        PagerSnapHelper().attachToRecyclerView(recycler_math_question)

        // Posting defers loading until init has returned and the top bar's queued work has run.
        topBar.post {
            showLoading()
            loadData()
        }
        setupClickListeners()
    }

    override fun getLayoutId(): Int = R.layout.activity_math_question

    private fun setupClickListeners() {
        val listener = View.OnClickListener {
            val adjustedIndex = layoutManager.findLastCompletelyVisibleItemPosition()
            // Clicks are ignored while no page is fully visible.
            if (adjustedIndex < 0 || adjustedIndex >= adapter.itemCount) return@OnClickListener
            if (it == qtv_collection) {
                val id = adapter.getItem(adjustedIndex).id.toString()
                
                // Flips the selection and writes 1 for collected or 0 for not under the shown
                // question's id.
                if (qtv_collection.isSelected) {
                    qtv_collection.isSelected = false
                    applyCollectionIcon(R.mipmap.question_not_collect)
                    QuestionRepository.setCollected(id, 0)
                } else {
                    qtv_collection.isSelected = true
                    applyCollectionIcon(R.mipmap.question_collect)
                    QuestionRepository.setCollected(id, 1)
                }
            } else if (it == qib_next) {
                // On the final page this equals typeModel.count, so a last-question tip is shown;
                // with count 10, index 9 gives 10.
                val index = adjustedIndex + 1
                if (index != typeModel.count) {
                    pendingPosition = index
                    if (type == 1) {
                        // In grade mode, stepping onto index 5 calls registerAdListener and leaves
                        // the index pending; any other step applies it at once through
                        // resetAdState.
                        if (pendingPosition == 5) {
                            registerAdListener()
                        } else {
                            resetAdState()
                        }
                    } else {
                        resetAdState()
                    }
                } else {
                    showTopBarTip(topBar, "已是最后一题")
                }
            }
        }
        qtv_collection.setOnClickListener(listener)
        qib_next.setOnClickListener(listener)
    }

    private fun setupTopBar() {
        // Registered during init, before the activity starts, as the activity result API requires.
        val menuLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The menu returns the chosen index under "result"; nothing happens if it equals
                // the current page or lies outside the loaded list.
                val index = result.data?.getIntExtra("result", 0)
                if (index != layoutManager.findLastCompletelyVisibleItemPosition() && index in 0 until adapter.itemCount) {
                    pendingPosition = index ?: 0

                    // Uses the same threshold as the scroll listener: for non-VIP users, jumps to
                    // index 5 or beyond stay pending while registerAdListener is called.
                    if (pendingPosition >= 5 && !UserManager.getInstance().isVip()) {
                        registerAdListener()
                    } else {
                        resetAdState()
                    }
                }
            }
        }

        menuButton = topBar.addRightTextButton("", R.id.top_bar_right_text)
        menuButton.textSize = 13.0f
        menuButton.paint.isFakeBoldText = false
        menuButton.setTextColor(Color.parseColor("#919191"))
        // Starts at 1; loadData changes it only when position mode opens on a later page.
        menuButton.text = CalcData.parseHtml("<font color=black>1</font>/${typeModel.count}")
        // Bounds must be set by hand because setCompoundDrawables draws with whatever bounds the
        // drawable already has.
        val drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_math_question_menu)!!
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        menuButton.compoundDrawablePadding = QMUIDisplayHelper.dp2px(mContext, 10)
        menuButton.setCompoundDrawables(drawable, null, null, null)
        menuButton.setOnClickListener {
            // Falls back to index 0 when no page is fully visible.
            val position = layoutManager.findLastCompletelyVisibleItemPosition()
            menuLauncher.launch(
                MathQuestionMenuActivity.createIntent(
                    mContext,
                    adapter.menuModels,
                    adapter.correctCount,
                    adapter.wrongCount,
                    if (position in 0 until adapter.itemCount) position else 0
                )
            )
        }
    }

    private fun loadData() {
        thread {
            // Type 1 queries by grade and title; otherwise typeModel.type 1 selects wrong
            // questions and any other value selects collected ones.
            val models = if (type == 1) {
                QuestionRepository.getQuestions(grade, typeModel.title)
            } else if (typeModel.type == 1) {
                QuestionRepository.getWrongQuestions()
            } else {
                QuestionRepository.getCollectedQuestions()
            }
            runOnUiThread {
                hideLoading()
                adapter.setNewInstance(models)
                if (models.isNotEmpty()) {
                    if (type == 2) {
                        // Index passed by startWithPosition; at 0 no scroll is needed and the
                        // counter already reads 1.
                        val position = intent.getIntExtra("position", 0)
                        updateCollectionState(models[position].id.toString())
                        if (position != 0) {
                            recycler_math_question.scrollToPosition(position)
                            menuButton.text = CalcData.parseHtml(
                                "<font color=black>${position + 1}</font>/${typeModel.count}"
                            )
                        }
                    } else {
                        updateCollectionState(models[0].id.toString())
                    }
                }
            }
        }
    }

    /**
     * Returns true when the screen should close. Type 0 always closes, type 1 needs a model and a
     * non-empty grade, and every other type needs a model.
     */
    private fun parseIntent(): Boolean {
        type = intent.getIntExtra("type", 0)
        val model = intent.getParcelableExtra<MathQuestionTypeModel>("model")
        when (type) {
            0 -> return true

            1 -> {
                // Keeps the empty default when the extra is missing, which the check below then
                // rejects.
                grade = intent.getStringExtra("result") ?: grade
                if (model == null || grade.isEmpty()) return true
                typeModel = model
            }

            2 -> {
                typeModel = model ?: return true
            }

            else -> {
                if (model != null) {
                    typeModel = model
                } else
                    return true
            }
        }
        return false
    }

    /**
     * Sets selection and icon together from the stored flag, so the toggle in the click listener
     * starts from the right state.
     */
    private fun updateCollectionState(id: String) {
        if (QuestionRepository.isCollected(id)) {
            qtv_collection.isSelected = true
            applyCollectionIcon(R.mipmap.question_collect)
        } else {
            qtv_collection.isSelected = false
            applyCollectionIcon(R.mipmap.question_not_collect)
        }
    }

    private fun applyCollectionIcon(resId: Int) {
        val drawable = ContextCompat.getDrawable(mContext, resId)!!
        // Placed as the top drawable, so the icon sits above the button text.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        qtv_collection.setCompoundDrawables(null, drawable, null, null)
    }

    /**
     * After the parent's reset, applies pendingPosition on a later message-loop turn: counter,
     * scroll and collect state, in that order.
     */
    override fun resetAdState() {
        super.resetAdState()
        if (pendingPosition == -1) return
        topBar.post {
            menuButton.text = CalcData.parseHtml(
                "<font color=black>${pendingPosition + 1}</font>/${typeModel.count}"
            )
            recycler_math_question.scrollToPosition(pendingPosition)
            updateCollectionState(adapter.getItem(pendingPosition).id.toString())
            // Cleared after use, so a later call with nothing pending returns early.
            pendingPosition = -1
        }
    }

    companion object {
        /**
         * Opens in mode 2 so loadData scrolls to the given index.
         */
        fun startWithPosition(context: Context, position: Int, model: MathQuestionTypeModel) {
            context.startActivity<MathQuestionActivity>(
                "position" to position,
                "model" to model,
                "type" to 2
            )
        }

        /**
         * Opens in mode 1; the grade travels under the "result" key, where parseIntent reads it.
         */
        fun startWithGrade(context: Context, grade: String, model: MathQuestionTypeModel) {
            context.startActivity<MathQuestionActivity>(
                "result" to grade,
                "model" to model,
                "type" to 1
            )
        }
    }
}
