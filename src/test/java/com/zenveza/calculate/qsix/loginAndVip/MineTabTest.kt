/*
 * Tests the Mine tab of MainActivity against the local server. Rows are identified by their icon
 * resource ids in LoginMineAdapter.data, clicked after a layout pass, and the intents they start
 * are checked. signIn drives LoginIndexActivity through the text-message code flow, reading the
 * code the server prints on standard output. MainActivity is built lazily so that a test can set
 * up state first, and it is torn down only if the test built it.
 */
package com.zenveza.calculate.qsix.loginAndVip

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.moor.imkf.IMChatManager
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.activity.AboutUsActivity
import com.zenveza.calculate.qsix.activity.MainActivity
import com.zenveza.calculate.qsix.activity.PrivacyActivity
import com.zenveza.calculate.qsix.ad.AdSdkHelper
import com.zenveza.calculate.qsix.adapter.LoginMineAdapter
import com.zenveza.calculate.qsix.api.UserManager
import com.zenveza.calculate.qsix.loginAndVip.model.User
import com.zenveza.calculate.qsix.loginAndVip.ui.LoginIndexActivity
import com.zenveza.calculate.qsix.loginAndVip.ui.MineFragment
import com.zenveza.calculate.qsix.loginAndVip.ui.VipCenterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    @get:Rule
    val server = AppServerRule()

    /**
     * started holds the controller lazily and main delegates to it. close checks isInitialized so
     * that a test that never used main does not build an activity just to destroy it.
     */
    private val started = lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }
    private val main by started
    private val mine by lazy {
        // The fragment may be attached after setup has returned, so its presence is polled before
        // its view is taken.
        waitFor { main.get().supportFragmentManager.fragments.any { it is MineFragment } }
        main.get().supportFragmentManager.fragments.filterIsInstance<MineFragment>().first().requireView()
    }
    /**
     * These are getters, so every access looks the views up again after the list changes.
     */
    private val rows get() = mine.findViewById<RecyclerView>(R.id.rv_mine)
    private val adapter get() = rows.adapter as LoginMineAdapter
    private fun text(id: Int) = mine.findViewById<TextView>(id).text.toString()
    /**
     * indexOf gives -1 for an absent icon, and row() then fails on the missing holder.
     */
    private fun clickRow(icon: Int) = rows.row(adapter.data.indexOf(icon)).performClick()

    @After
    fun close() {
        if (started.isInitialized()) main.pause().stop().destroy()
    }

    private fun signIn(code: String? = null): LoginIndexActivity {
        mine.findViewById<View>(R.id.layout_user).performClick()
        val intent = shadowOf(main.get()).nextStartedActivity
        // The user header asks for a plain login, not a login followed by the VIP centre.
        assertFalse(intent.getBooleanExtra("toVip", true))
        val login = Robolectric.buildActivity(LoginIndexActivity::class.java, intent).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText("13900000001")
        // The stand-in delivers the text message on its standard output.
        val console = System.out
        val messages = ByteArrayOutputStream()
        // Autoflush makes the printed line reach the buffer before the code label changes.
        System.setOut(PrintStream(messages, true))
        try {
            login.findViewById<View>(R.id.tv_send_code).performClick()
            waitFor { login.findViewById<TextView>(R.id.tv_sms).text.toString() == "验证码已发送" }
        } finally {
            // finally restores the console even when waitFor times out.
            System.setOut(console)
        }
        // The four-digit code is taken from the line the server printed; no match makes the !!
        // throw.
        val sent = Regex("text message to 13900000001: code (\\d{4})").find(messages.toString())!!.groupValues[1]
        // A code passed in replaces the sent one, so rejection can be tested.
        login.findViewById<EditText>(R.id.et_code).setText(code ?: sent)
        login.findViewById<View>(R.id.tv_login).performClick()
        return login
    }

    @Test
    fun rowsOpenTheirScreens() {
        fun opened(icon: Int): Intent {
            clickRow(icon)
            return shadowOf(main.get()).nextStartedActivity
        }
        // Without a login the VIP row leads to login. Privacy and agreement both open
        // PrivacyActivity and differ only in type, 0 and 1.
        assertEquals(LoginIndexActivity::class.java.name, opened(R.drawable.icon_mine_vip).component!!.className)
        val privacy = opened(R.drawable.icon_mine_privacy)
        assertEquals(PrivacyActivity::class.java.name, privacy.component!!.className)
        assertEquals(0, privacy.getIntExtra("type", -1))
        val agreement = opened(R.drawable.icon_mine_agreement)
        assertEquals(PrivacyActivity::class.java.name, agreement.component!!.className)
        assertEquals(1, agreement.getIntExtra("type", -1))
        assertEquals(AboutUsActivity::class.java.name, opened(R.drawable.icon_mine_about).component!!.className)
        // A local login with no server refresh is enough for the VIP row to open the VIP centre
        // instead of login.
        UserManager.getInstance().login(User().apply { id = "1002"; nickName = "过期用户" })
        assertEquals(VipCenterActivity::class.java.name, opened(R.drawable.icon_mine_vip).component!!.className)
    }

    @Test
    fun logInAndOutFromMineTab() {
        assertEquals("点击登录", text(R.id.tv_nickname))
        assertFalse(adapter.data.contains(R.drawable.icon_mine_logout))
        val login = signIn()
        // The login screen finishes once the server accepts the code.
        waitFor { login.isFinishing }
        assertTrue(UserManager.getInstance().isLogin())
        // The nickname comes from the server's answer, so the header changes only after that
        // answer arrives.
        waitFor { text(R.id.tv_nickname) == "用户0001" }
        assertEquals("未开通会员", text(R.id.tv_vip_state))
        // The logout row exists only while logged in. Clicking it logs out at once, and the header
        // follows later.
        clickRow(R.drawable.icon_mine_logout)
        assertFalse(UserManager.getInstance().isLogin())
        waitFor { text(R.id.tv_nickname) == "点击登录" }
        assertFalse(adapter.data.contains(R.drawable.icon_mine_logout))
    }

    @Test
    fun wrongCodeKeepsUserOut() {
        val login = signIn("0000")
        // The refusal comes back as a dialog; the login screen stays open and no user is stored.
        waitFor { latestDialogText().contains("验证码错误") }
        assertFalse(login.isFinishing)
        assertFalse(UserManager.getInstance().isLogin())
    }

    @Test
    fun customerServiceRowShowsUnreadCountWhenLoggedIn() {
        UserManager.getInstance().login(User().apply { id = "1001"; nickName = "会员用户"; loginType = "6" })
        IMChatManager.getInstance().setUnReadCount(150)
        val badge = { rows.row(adapter.data.indexOf(R.drawable.icon_u13)).findViewById<TextView>(R.id.tv_message_count) }
        assertEquals(View.VISIBLE, badge().visibility)
        // 150 unread messages are shown capped as "99+".
        assertEquals("99+", badge().text.toString())
        IMChatManager.getInstance().setUnReadCount(3)
        // The new count appears after the screen passes through pause and resume.
        main.pause().resume()
        assertEquals("3", badge().text.toString())
        UserManager.getInstance().logout()
        // After logout the badge is hidden even though messages remain unread.
        assertEquals(View.GONE, badge().visibility)
    }

    /** What the ad SDK was last given by updateAdConfig, as it logs it. */
    private fun lastAdConfigUpdate() = ShadowLog.getLogsForTag("TTAdSdk").last().msg

    @Test
    fun personalisedAdsSwitchIsStoredAndHandedToAdSdk() {
        // Personalised ads are on by default. The row's icon follows the setting, so the row to
        // click switches between the on and off icons.
        assertTrue(AdSdkHelper.isPersonalAdsEnabled())
        clickRow(R.drawable.icon_personal_on)
        assertFalse(AdSdkHelper.isPersonalAdsEnabled())
        // The logged config update carries the switch as value "0" for off and "1" for on.
        assertTrue(lastAdConfigUpdate().contains("\"value\":\"0\""))
        assertTrue(adapter.data.contains(R.drawable.icon_personal_off))
        clickRow(R.drawable.icon_personal_off)
        assertTrue(AdSdkHelper.isPersonalAdsEnabled())
        assertTrue(lastAdConfigUpdate().contains("\"value\":\"1\""))
    }
}
