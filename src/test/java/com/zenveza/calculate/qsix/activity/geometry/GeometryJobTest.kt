/*
 * Exercises the geometry screens end to end. open() builds a shape activity from an intent that
 * carries a GeometryCalcTypeModel under "Model"; type and pickUnit fill its fields and unit
 * popups. calculate() presses the calculate button and, if a result screen was started, builds
 * CalcResultActivity from that intent and reads its adapter rows as title/value pairs. A null from
 * calculate() means validation stopped the job before any screen started. AppServerRule supplies
 * the server that the login and VIP checks talk to.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import appserver.AppServer
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.activity.GeometryCalcTypeActivity
import com.zenveza.calculate.qsix.adapter.GeometryCalcResultAdapter
import com.zenveza.calculate.qsix.api.UserManager
import com.zenveza.calculate.qsix.entity.GeometryCalcTypeModel
import com.zenveza.calculate.qsix.loginAndVip.AppServerRule
import com.zenveza.calculate.qsix.loginAndVip.latestDialogText
import com.zenveza.calculate.qsix.loginAndVip.model.User
import com.zenveza.calculate.qsix.loginAndVip.row
import com.zenveza.calculate.qsix.loginAndVip.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The type list opens a shape screen once the login/VIP gate lets the user through; there inputs are
 * typed, units picked in the popups and results listed by CalcResultActivity.
 */
@RunWith(RobolectricTestRunner::class)
class GeometryJobTest {
    @get:Rule
    val server = AppServerRule()

    private fun <T : BaseCalcActivity> open(cls: Class<T>, icon: Int, title: String): T {
        // No activity exists yet, so the intent is built on the application context.
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
            .putExtra("Model", GeometryCalcTypeModel(icon, title))
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun BaseCalcActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Taps the unit label and picks entry [index] of the popup it opens. */
    private fun BaseCalcActivity.pickUnit(id: Int, index: Int) {
        findViewById<View>(id).performClick()
        // The label click shows a PopupWindow. The looper must idle so the popup is shown and
        // recorded as the latest one.
        shadowOf(Looper.getMainLooper()).idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = popup.contentView.allViews.filterIsInstance<ListView>().first()
        // performItemClick needs a row view; getView with a null convertView builds one. The
        // position and the id are both the index.
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
    }

    /** Presses calculate; the listed results, or null when no result screen was opened. */
    private fun calculate(activity: BaseCalcActivity): List<Pair<String, String>>? {
        activity.findViewById<View>(R.id.h_ibCalc).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity consumes the intent, so a later calculate() sees only activities
        // started after this one.
        val next = shadowOf(activity).nextStartedActivity ?: return null
        val result = Robolectric.buildActivity(CalcResultActivity::class.java, next).setup().get()
        val list = result.findViewById<RecyclerView>(R.id.recycler_geometry_calc_result)
        return (list.adapter as GeometryCalcResultAdapter).data.map { it.title to it.value }
    }

    @Test
    fun triangleFromTwoSidesAndTheAngleInDegreesMinutesSeconds() {
        val screen = open(TriangleActivity::class.java, R.mipmap.plane_triangle, "三角形")
        screen.type(R.id.et_input_value1, "3")
        screen.type(R.id.et_input_value2, ".")
        assertNull(calculate(screen)) // a lone "." is no number
        assertEquals("请输入正确的数值", latestDialogText())
        screen.type(R.id.et_input_value2, "4")
        assertNull(calculate(screen)) // two values are not enough
        // Entry 2 of the angle unit popup is degrees-minutes-seconds. Choosing it replaces the
        // single angle field with three fields.
        screen.pickUnit(R.id.qtv_input_unit6, 2)
        assertEquals("°′″", screen.findViewById<TextView>(R.id.qtv_input_unit6).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_input6_1).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.et_input_value6).visibility)
        screen.type(R.id.et_input_value6_1, "89")
        screen.type(R.id.et_input_value6_2, "59")
        // 89°59′60″ = 89 + 59/60 + 60/3600 = 90°. With sides 3 and 4 this is the 3-4-5 right
        // triangle: area 3·4/2 = 6, perimeter 12, inner radius (3+4−5)/2 = 1, outer radius 5/2 =
        // 2.5.
        screen.type(R.id.et_input_value6_3, "60")

        assertEquals(
            listOf("面积=" to "6m²", "周长=" to "12m", "内圆半径r=" to "1m", "外圆半径R=" to "2.5m"),
            calculate(screen)
        )
    }

    @Test
    fun aVipUserOpensTheTriangleFromTheTypeList() {
        // The user is logged in locally, granted VIP on the server for one minute, then refreshed.
        // isVip turns true only once the refresh answer arrives from another thread.
        UserManager.getInstance().login(User().apply { id = "1002"; nickName = "用户1002" })
        AppServer.setVip("1002", System.currentTimeMillis() + 60_000)
        UserManager.getInstance().refresh()
        waitFor { UserManager.getInstance().isVip() }
        val types = Robolectric.buildActivity(GeometryCalcTypeActivity::class.java).setup().get()
        // Row 0 of the type list is expected to be the triangle, opened by clicking its tv1 view.
        types.findViewById<RecyclerView>(R.id.recycler_geometry_calc_type).row(0).findViewById<View>(R.id.tv1).performClick()
        // The gate may wait for a server answer before starting the screen, so the start is polled
        // with peek, which does not consume the intent.
        waitFor { shadowOf(types).peekNextStartedActivity() != null }
        val next = shadowOf(types).nextStartedActivity
        assertEquals(TriangleActivity::class.java.name, next.component!!.className)
        assertEquals("三角形", next.getParcelableExtra<GeometryCalcTypeModel>("Model")!!.title)
    }
}
