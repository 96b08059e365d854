/*
 * Follows the first launch. StartActivity shows a privacy dialog, and agreeing finishes it and
 * starts LauncherActivity. launchToMain turns the launcher into the intent for MainActivity, whose
 * home tab then shows. The answer is kept under "agreed" in the "privacy" shared preferences, so a
 * second start skips the dialog. AppServerRule wraps each test as a JUnit rule.
 */
package com.zenveza.calculate.qsix

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zenveza.calculate.qsix.activity.LauncherActivity
import com.zenveza.calculate.qsix.activity.MainActivity
import com.zenveza.calculate.qsix.activity.PrivacyActivity
import com.zenveza.calculate.qsix.activity.StartActivity
import com.zenveza.calculate.qsix.loginAndVip.AppServerRule
import com.zenveza.calculate.qsix.loginAndVip.latestDialogText
import com.zenveza.calculate.qsix.loginAndVip.launchToMain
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
        // The dialog may appear only after posted work runs, so this waits for a showing dialog
        // before looking up the button in it.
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
        val main = Robolectric.buildActivity(MainActivity::class.java, launchToMain(launcher)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // isShown is true only when the view and all its parents are visible, which proves the
        // home tab is on screen.
        assertTrue(main.findViewById<View>(R.id.iv_math_calc).isShown)

        // a second start shows no dialog and goes straight on
        val again = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        waitFor { again.isFinishing }
        assertEquals(LauncherActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertEquals("", latestDialogText())
    }

    @Test
    fun disagreeingFinishesTheApp() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // Both links open PrivacyActivity with a "type" extra: 1 for the user agreement and 0 for
        // the privacy policy. The dialog stays up for the next button.
        privacyButton(R.id.tv_user_agreement).performClick()
        val agreement = shadowOf(start).nextStartedActivity
        assertEquals(PrivacyActivity::class.java.name, agreement.component!!.className)
        assertEquals(1, agreement.getIntExtra("type", -1))
        privacyButton(R.id.tv_privacy_policy).performClick()
        assertEquals(0, shadowOf(start).nextStartedActivity.getIntExtra("type", -1))
        // Disagreeing finishes the activity without starting anything and leaves "agreed" unset or
        // false.
        privacyButton(R.id.tv_disagree).performClick()
        assertTrue(start.isFinishing)
        assertEquals(null, shadowOf(start).nextStartedActivity)
        assertTrue(!App.getInstance().getSharedPreferences("privacy", 0).getBoolean("agreed", false))
    }
}
