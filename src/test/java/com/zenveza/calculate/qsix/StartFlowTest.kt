package com.zenveza.calculate.qsix

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.zenveza.calculate.qsix.activity.LauncherActivity
import com.zenveza.calculate.qsix.activity.MainActivity
import com.zenveza.calculate.qsix.activity.StartActivity
import com.zenveza.calculate.qsix.loginAndVip.AppServerRule
import com.zenveza.calculate.qsix.loginAndVip.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    @get:Rule
    val server = AppServerRule()

    private fun privacyButton(id: Int): TextView {
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().findViewById(id)
    }

    @Test
    fun agreeingGoesThroughTheLauncherToTheHomeTab() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        privacyButton(R.id.tv_agree).performClick()
        assertTrue(start.isFinishing)
        val launcherIntent = shadowOf(start).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, launcherIntent.component!!.className)

        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, launcherIntent).setup().get()
        var mainIntent: Intent? = null
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
            mainIntent = shadowOf(launcher).nextStartedActivity ?: mainIntent
            // the splash placeholder is skipped as a user would
            val found = ArrayList<android.view.View>()
            launcher.findViewById<android.view.View>(R.id.splash_container).findViewsWithText(found, "跳过", android.view.View.FIND_VIEWS_WITH_TEXT)
            found.firstOrNull()?.performClick()
            mainIntent != null
        }
        assertEquals(MainActivity::class.java.name, mainIntent!!.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.findViewById<android.view.View>(R.id.iv_math_calc).isShown)

        // a second start shows no dialog and goes straight on
        val again = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        waitFor { again.isFinishing }
    }

    @Test
    fun disagreeingFinishesTheApp() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        privacyButton(R.id.tv_disagree).performClick()
        assertTrue(start.isFinishing)
        assertEquals(null, shadowOf(start).nextStartedActivity)
        assertTrue(!App.getInstance().getSharedPreferences("privacy", 0).getBoolean("agreed", false))
    }
}
