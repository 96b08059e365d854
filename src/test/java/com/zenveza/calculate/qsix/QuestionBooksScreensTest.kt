/*
 * Opens MathQuestionOtherActivity as a book of wrong answers (model 1) or of collections (model 2)
 * and checks its list, empty view and continue button. The wrong-answer book is filled through
 * QuestionRepository.recordAnswer. Going by which ids are listed, a second argument of 1 records a
 * wrong answer and 0 a right one. Tapping a row or the continue button starts the question screen
 * with a "position" into the listed questions.
 */
package com.zenveza.calculate.qsix

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenveza.calculate.qsix.QuestionScreens.clickRow
import androidx.core.view.allViews
import com.zenveza.calculate.qsix.loginAndVip.waitFor
import com.zenveza.calculate.qsix.activity.MathQuestionActivity
import com.zenveza.calculate.qsix.activity.MathQuestionOtherActivity
import com.zenveza.calculate.qsix.adapter.MathQuestionOtherAdapter
import com.zenveza.calculate.qsix.entity.MathQuestionTypeModel
import com.zenveza.calculate.qsix.util.QuestionRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuestionBooksScreensTest {

    private fun openBook(model: Int) = Robolectric.buildActivity(MathQuestionOtherActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MathQuestionOtherActivity::class.java).putExtra("model", model)).setup().get()

    @Test
    fun anEmptyCollectionBookShowsItsEmptyView() {
        val book = openBook(2)
        val adapter = book.findViewById<RecyclerView>(R.id.recycler_math_question_other).adapter as MathQuestionOtherAdapter
        // With nothing collected, the adapter shows its empty layout. That layout's first TextView
        // holds the empty message, and the continue button stays gone.
        waitFor { adapter.hasEmptyView() }
        assertEquals("暂无收藏", adapter.emptyLayout!!.allViews.filterIsInstance<TextView>().first().text.toString())
        assertEquals(View.GONE, book.findViewById<View>(R.id.iv_continue).visibility)
    }

    @Test
    fun theWrongBookListsWrongAnswersAndOpensTheQuestionTapped() {
        QuestionRepository.recordAnswer("106", 1)
        QuestionRepository.recordAnswer("203", 1)
        QuestionRepository.recordAnswer("101", 0)
        val book = openBook(1)
        val list = book.findViewById<RecyclerView>(R.id.recycler_math_question_other)
        // 101 was answered right, so only 106 and 203 are listed, in that order.
        waitFor { (list.adapter as MathQuestionOtherAdapter).data.map { it.id } == listOf(106L, 203L) }
        assertEquals(View.VISIBLE, book.findViewById<View>(R.id.iv_continue).visibility)

        book.findViewById<View>(R.id.iv_continue).performClick()
        // Continue starts at the first wrong question, position 0.
        assertEquals(0, shadowOf(book).nextStartedActivity.getIntExtra("position", -1))
        list.clickRow(1)
        val intent = shadowOf(book).nextStartedActivity
        assertEquals(1, intent.getIntExtra("position", -1))
        // The intent carries a MathQuestionTypeModel of type 1. A question screen built from it
        // counts only the two listed questions, so the second one opens as 2/2.
        assertEquals(1, intent.getParcelableExtra<MathQuestionTypeModel>("model")!!.type)
        val question = Robolectric.buildActivity(MathQuestionActivity::class.java, intent).setup().get()
        val menu = question.findViewById<Button>(R.id.top_bar_right_text)
        waitFor { menu.text.toString() == "2/2" }
    }
}
