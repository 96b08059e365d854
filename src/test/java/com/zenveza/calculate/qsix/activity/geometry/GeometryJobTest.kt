package com.zenveza.calculate.qsix.activity.geometry

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.adapter.GeometryCalcResultAdapter
import com.zenveza.calculate.qsix.entity.GeometryCalcTypeModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A shape screen opened as GeometryCalcTypeActivity opens it once the login/VIP gate lets the user
 * through: inputs typed, units picked in the popups, results listed by CalcResultActivity.
 */
@RunWith(RobolectricTestRunner::class)
class GeometryJobTest {

    private fun <T : BaseCalcActivity> open(cls: Class<T>, icon: Int, title: String): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
            .putExtra("Model", GeometryCalcTypeModel(icon, title))
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun BaseCalcActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun findList(v: View): ListView? = when (v) {
        is ListView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findList(v.getChildAt(it)) }
        else -> null
    }

    /** Taps the unit label and picks entry [index] of the popup it opens. */
    private fun BaseCalcActivity.pickUnit(id: Int, index: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = findList(popup.contentView)!!
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
    }

    /** Presses calculate; the listed results, or null when no result screen was opened. */
    private fun calculate(activity: BaseCalcActivity): List<Pair<String, String>>? {
        activity.findViewById<View>(R.id.h_ibCalc).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity ?: return null
        val result = Robolectric.buildActivity(CalcResultActivity::class.java, next).setup().get()
        val list = result.findViewById<RecyclerView>(R.id.recycler_geometry_calc_result)
        return (list.adapter as GeometryCalcResultAdapter).data.map { it.title to it.value }
    }

    @Test
    fun triangleFromTwoSidesAndTheAngleInDegreesMinutesSeconds() {
        val screen = open(TriangleActivity::class.java, R.mipmap.plane_triangle, "三角形")
        screen.type(R.id.et_input_value1, "3")
        screen.type(R.id.et_input_value2, "4")
        screen.pickUnit(R.id.qtv_input_unit6, 2)
        assertEquals("°′″", screen.findViewById<TextView>(R.id.qtv_input_unit6).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_input6_1).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.et_input_value6).visibility)
        screen.type(R.id.et_input_value6_1, "89")
        screen.type(R.id.et_input_value6_2, "59")
        screen.type(R.id.et_input_value6_3, "60")

        assertEquals(
            listOf("面积=" to "6m²", "周长=" to "12m", "内圆半径r=" to "1m", "外圆半径R=" to "2.5m"),
            calculate(screen)
        )
    }

    @Test
    fun sphereRadiusInCentimetres() {
        val screen = open(SphereActivity::class.java, R.mipmap.plane_sphere, "球体")
        screen.pickUnit(R.id.qtv_input_unit1, 1)
        screen.type(R.id.et_input_value1, "10")
        assertEquals(listOf("半径=" to "0.1m", "面积=" to "0.126m²", "体积=" to "0.004m³"), calculate(screen))
    }

    @Test
    fun triangleWithTwoValuesOpensNoResult() {
        val screen = open(TriangleActivity::class.java, R.mipmap.plane_triangle, "三角形")
        screen.type(R.id.et_input_value1, "3")
        screen.type(R.id.et_input_value2, "4")
        assertNull(calculate(screen))
    }
}
