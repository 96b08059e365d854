/*
 * Walks the formula screens. The type list loads one grade's topics, and the grade popup switches
 * to another grade and saves it under FormulaGrade in the MyGrade preferences. A newly built type
 * list reads that grade back. Tapping a topic opens MathFormulaActivity with the grade as "result"
 * and the topic as "model". Loading is asynchronous, so each check waits on adapter data or text
 * instead of reading it at once.
 */
package com.zenveza.calculate.qsix

import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenveza.calculate.qsix.activity.MathFormulaActivity
import com.zenveza.calculate.qsix.activity.MathFormulaTypeActivity
import com.zenveza.calculate.qsix.adapter.MathFormulaTypeAdapter
import com.zenveza.calculate.qsix.util.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.zenveza.calculate.qsix.QuestionScreens.clickRow
import androidx.core.view.allViews
import com.zenveza.calculate.qsix.loginAndVip.waitFor

@RunWith(RobolectricTestRunner::class)
class MathFormulaScreensTest {

    @Test
    fun gradePopupSwitchesAndRemembersTheGradeAndATypeOpensItsContent() {
        val types = Robolectric.buildActivity(MathFormulaTypeActivity::class.java).setup().get()
        val recycler = types.findViewById<RecyclerView>(R.id.recycler_math_formula_type)
        val adapter = recycler.adapter as MathFormulaTypeAdapter
        // Comparing the whole list means a partly loaded adapter never passes the wait.
        waitFor { adapter.data == listOf("乘法公式", "一元二次方程", "勾股定理") }

        types.findViewById<Button>(R.id.top_bar_right_text).performClick()
        // The grade menu is a popup whose content holds a ListView. Item 1 is the grade this test
        // expects to be stored as "高中".
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.allViews.filterIsInstance<ListView>().first()
        list.performItemClick(null, 1, 1L)
        waitFor { adapter.data.contains("导数公式") }
        assertEquals("高中", SpUtils(types, "MyGrade").getString("FormulaGrade", ""))

        // A new type screen shows the saved grade on its top-bar button; the text is compared
        // after trimming.
        val again = Robolectric.buildActivity(MathFormulaTypeActivity::class.java).setup().get()
        assertEquals("高中", again.findViewById<Button>(R.id.top_bar_right_text).text.toString().trim())

        // Row 2 of the switched list is "导数公式", so the intent carries both the grade and that
        // topic name.
        recycler.clickRow(2)
        val intent = shadowOf(types).nextStartedActivity
        assertEquals("高中", intent.getStringExtra("result"))
        assertEquals("导数公式", intent.getStringExtra("model"))
        val content = Robolectric.buildActivity(MathFormulaActivity::class.java, intent).setup().get()
        val text = content.findViewById<TextView>(R.id.tv_math_formula)
        // The content text fills in after loading, and the scroll view holding it must then be
        // visible.
        waitFor { text.text.isNotEmpty() }
        assertEquals(true, text.text.contains("(sinx)'=cosx"))
        assertEquals(View.VISIBLE, content.findViewById<View>(R.id.sv_math_formula).visibility)
    }
}
