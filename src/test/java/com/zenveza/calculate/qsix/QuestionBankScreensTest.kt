/*
 * Covers the question screen opened from the type list: answering, collecting, paging with
 * qib_next, the answer-sheet menu, the limit for users without VIP, and a row rebound while its
 * picture is still loading. The current page is read as the list's last completely visible
 * position, so every step that changes page waits for that value. The top-bar right button shows
 * position/total and starts the menu for a result. Answers and collection flags go through
 * QuestionRepository, and the type list and menu read them back from it.
 */
package com.zenveza.calculate.qsix

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenveza.calculate.qsix.QuestionScreens.clickRow
import com.zenveza.calculate.qsix.loginAndVip.waitFor
import com.zenveza.calculate.qsix.activity.MathQuestionActivity
import com.zenveza.calculate.qsix.activity.MathQuestionMenuActivity
import com.zenveza.calculate.qsix.activity.MathQuestionTypeActivity
import com.zenveza.calculate.qsix.adapter.MathQuestionAdapter
import com.zenveza.calculate.qsix.adapter.MathQuestionMenuAdapter
import com.zenveza.calculate.qsix.adapter.MathQuestionTypeAdapter
import com.zenveza.calculate.qsix.util.QuestionRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class QuestionBankScreensTest {

    /** Opens the question type at row of the junior grade, as the type list does. */
    private fun openType(row: Int): MathQuestionActivity {
        val types = Robolectric.buildActivity(MathQuestionTypeActivity::class.java).setup().get()
        val recycler = types.findViewById<RecyclerView>(R.id.recycler_math_question_type)
        // The grade has two question types. Waiting for both rows keeps clickRow from tapping
        // before the list has loaded.
        waitFor { (recycler.adapter as MathQuestionTypeAdapter).data.size == 2 }
        recycler.clickRow(row)
        val question = Robolectric.buildActivity(MathQuestionActivity::class.java, shadowOf(types).nextStartedActivity).setup().get()
        waitFor { page(question) == 0 }
        return question
    }

    private fun recycler(a: Activity) = a.findViewById<RecyclerView>(R.id.recycler_math_question)
    /**
     * This returns -1 while no item is completely visible, so a wait on a page number also waits
     * for layout and scrolling to finish.
     */
    private fun page(a: Activity) = (recycler(a).layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
    private fun menu(a: Activity) = a.findViewById<Button>(R.id.top_bar_right_text)
    /**
     * Options are looked up in the holder at the current page, and the !! fails if that page is
     * not laid out.
     */
    private fun option(a: Activity, id: Int) = recycler(a).findViewHolderForAdapterPosition(page(a))!!.itemView.findViewById<View>(id)
    private fun next(a: Activity, to: Int) {
        a.findViewById<View>(R.id.qib_next).performClick()
        waitFor { page(a) == to }
    }

    @Test
    fun answersAreStyledAndRecordedCollectSticksAndTheMenuJumps() {
        val q = openType(0)
        // Type 0 has eight questions, so the first page reads 1/8.
        assertEquals("1/8", menu(q).text.toString())
        option(q, R.id.layoutB).performClick()
        option(q, R.id.layoutA).performClick() // an answered question takes no further answer
        assertEquals(View.VISIBLE, option(q, R.id.answer_result_layout).visibility)
        // Collecting question 101 is written to the repository at once.
        q.findViewById<View>(R.id.qtv_collection).performClick()
        assertTrue(QuestionRepository.isCollected("101"))
        next(q, 1)
        option(q, R.id.layoutA).performClick()
        // The collect button follows each question, not the screen, so the second question starts
        // unselected.
        assertFalse(q.findViewById<View>(R.id.qtv_collection).isSelected)
        val types = Robolectric.buildActivity(MathQuestionTypeActivity::class.java).setup().get()
        val rows = types.findViewById<RecyclerView>(R.id.recycler_math_question_type)
        // A newly built type list reads the repository and shows two of eight answered for the
        // first type. The wait covers its asynchronous load.
        waitFor { rows.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_number)?.text.toString() == "2/8" }

        menu(q).performClick()
        // The menu is started for a result, and its request intent is kept so the result can be
        // fed back.
        val request = shadowOf(q).nextStartedActivityForResult
        val m = Robolectric.buildActivity(MathQuestionMenuActivity::class.java, request.intent).setup().get()
        assertEquals("1", m.findViewById<TextView>(R.id.tv_correct).text.toString())
        assertEquals("1", m.findViewById<TextView>(R.id.tv_wrong).text.toString())
        val cells = m.findViewById<RecyclerView>(R.id.recycler_math_question_menu)
        // The first three cells carry done values 2, 1 and 0: the two answered questions differ,
        // and the third is untouched.
        assertEquals(listOf(2, 1, 0), (cells.adapter as MathQuestionMenuAdapter).data.take(3).map { it.done })
        cells.clickRow(3)
        // Tapping cell 3 sends that position back as the "result" extra.
        assertEquals(3, shadowOf(m).resultIntent.getIntExtra("result", -1))
        // Passing the menu's result code and intent back to the question screen moves it to page
        // 3, shown as 4/8.
        shadowOf(q).receiveResult(request.intent, shadowOf(m).resultCode, shadowOf(m).resultIntent)
        waitFor { page(q) == 3 }
        assertEquals("4/8", menu(q).text.toString())
    }

    @Test
    fun aRowBoundToAnotherQuestionKeepsThatQuestionsText() {
        val q = openType(0)
        val adapter = recycler(q).adapter as MathQuestionAdapter
        val holder = recycler(q).findViewHolderForAdapterPosition(0) as BaseViewHolder
        val text = holder.itemView.findViewById<TextView>(R.id.tvQuestion)
        // ServerSocket(0) takes a free port. The connection is accepted only after the row shows
        // the second question, and the 404 reply ends the picture load. use closes the socket
        // afterwards.
        ServerSocket(0).use { slow ->
            // The first question's picture is only answered once the row shows the second question.
            adapter.data[0].question = "<img src=\"http://127.0.0.1:${slow.localPort}/p.png\">第一题"
            adapter.data[1].question = "第二题"
            adapter.bindViewHolder(holder, 0)
            adapter.bindViewHolder(holder, 1)
            waitFor { text.text.toString() == "第二题" }
            slow.accept().use { it.getOutputStream().write("HTTP/1.0 404 Not Found\r\n\r\n".toByteArray()) }
        }
        // Waits until no thread runs code whose class name starts with MathQuestionAdapter's name,
        // which also covers its nested and lambda classes. The late picture load has then
        // finished.
        waitFor { Thread.getAllStackTraces().keys.none { t -> t.stackTrace.any { it.className.startsWith(MathQuestionAdapter::class.java.name) } } }
        // settle then runs whatever that load posted to the main looper; none of it may overwrite
        // the second question's text.
        QuestionScreens.settle()
        assertEquals("第二题", text.text.toString())
    }

    @Test
    fun aUserWithoutVipIsHeldAtTheFifthQuestion() {
        val q = openType(0)
        // Pages 1 to 4 can be reached. The fifth tap starts LoginIndexActivity instead of moving
        // on, leaving page 4 shown as 5/8.
        for (to in 1..4) next(q, to)
        // Clearing first means the peek below sees only the intent this tap starts.
        shadowOf(q).clearNextStartedActivities()
        q.findViewById<View>(R.id.qib_next).performClick()
        waitFor { shadowOf(q).peekNextStartedActivity() != null }
        assertTrue(shadowOf(q).nextStartedActivity.component!!.className.endsWith("LoginIndexActivity"))
        assertEquals(4, page(q))
        assertEquals("5/8", menu(q).text.toString())
    }

    @Test
    fun nextStopsAtTheLastQuestion() {
        // Type 1 has three questions. A tap on the last one gets half a second of looper time, and
        // the page stays at 2, shown as 3/3.
        val q = openType(1)
        next(q, 1)
        next(q, 2)
        q.findViewById<View>(R.id.qib_next).performClick()
        QuestionScreens.settle()
        assertEquals(2, page(q))
        assertEquals("3/3", menu(q).text.toString())
    }
}
