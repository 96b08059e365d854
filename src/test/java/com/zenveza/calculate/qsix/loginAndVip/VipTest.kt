/*
 * Tests VIP purchase, the login/VIP gate and VIP expiry against the local server, whose setVip
 * grants or expires VIP at an absolute time in milliseconds. Events records what is posted on the
 * default EventBus; it is registered before and unregistered after each test so nothing carries
 * over. signIn logs users in locally only. VIP state changes only after UserManager.refresh gets
 * the server's answer on another thread, hence the waitFor calls.
 */
package com.zenveza.calculate.qsix.loginAndVip

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import appserver.AppServer
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.activity.AboutUsActivity
import com.zenveza.calculate.qsix.activity.PrivacyActivity
import com.zenveza.calculate.qsix.ad.AdClosedEvent
import com.zenveza.calculate.qsix.ad.AdManager
import com.zenveza.calculate.qsix.adapter.VipConfigAdapter
import com.zenveza.calculate.qsix.api.UserManager
import com.zenveza.calculate.qsix.entity.event.EventBusBean
import com.zenveza.calculate.qsix.loginAndVip.model.ApiModel
import com.zenveza.calculate.qsix.loginAndVip.model.User
import com.zenveza.calculate.qsix.loginAndVip.model.UserRefreshEvent
import com.zenveza.calculate.qsix.loginAndVip.ui.LoginIndexActivity
import com.zenveza.calculate.qsix.loginAndVip.ui.VipCenterActivity
import com.zenveza.calculate.qsix.util.SwitchManager
import com.zenveza.calculate.qsix.util.VipCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipTest {
    @get:Rule
    val server = AppServerRule()

    /**
     * Records, in arrival order, each AdClosedEvent, the tag of each EventBusBean and the word
     * "refresh" for each UserRefreshEvent, so one list can be searched for any of them.
     */
    class Events {
        val seen = mutableListOf<Any>()

        @Subscribe
        fun onAdClosed(event: AdClosedEvent) {
            seen += event
        }

        @Subscribe
        fun onBean(event: EventBusBean) {
            seen += event.tag
        }

        @Subscribe
        fun onRefresh(event: UserRefreshEvent) {
            seen += "refresh"
        }
    }

    private val events = Events()

    @Before
    fun register() = EventBus.getDefault().register(events)

    @After
    fun unregister() = EventBus.getDefault().unregister(events)

    /** Users of the stand-in's data: 1001 never had VIP, 1002's VIP has expired; only a test's setVip makes one VIP. */
    private fun signIn(id: String) = UserManager.getInstance().login(User().apply {
        this.id = id; nickName = "用户$id"; vipType = "3"
    })

    @Test
    fun vipCentreListsPlansAndRefusesUnpaidPurchase() {
        signIn("1002")
        val centre = Robolectric.buildActivity(VipCenterActivity::class.java).setup().get()
        val list = centre.findViewById<RecyclerView>(R.id.rv_vip)
        // The plans are loaded from the server; three are expected, the third being the yearly
        // one.
        waitFor { list.adapter!!.itemCount == 3 }
        assertEquals("年度会员", (list.adapter as VipConfigAdapter).getItem(2).accName)
        list.row(2).performClick()
        // Selecting a plan marks only its own row.
        assertTrue(list.row(2).findViewById<View>(R.id.view_corner).isSelected)
        assertFalse(list.row(0).findViewById<View>(R.id.view_corner).isSelected)
        centre.findViewById<View>(R.id.tv_buy).performClick()
        // With no payment recorded on the server, buying ends in an unfinished-payment dialog and
        // VIP stays off. Once setVip has granted VIP, the same button ends with isVip true.
        waitFor { latestDialogText().contains("支付未完成") }
        assertFalse(UserManager.getInstance().isVip())
        AppServer.setVip("1002", System.currentTimeMillis() + 60_000)
        centre.findViewById<View>(R.id.tv_buy).performClick()
        waitFor { UserManager.getInstance().isVip() }
        centre.findViewById<View>(R.id.tv_agreement).performClick()
        val agreement = shadowOf(centre).nextStartedActivity
        assertEquals(PrivacyActivity::class.java.name, agreement.component!!.className)
        // Type 2 is the VIP agreement page, the one PrivacyPageTest sees fall back to vip.html.
        assertEquals(2, agreement.getIntExtra("type", -1))
    }

    @Test
    fun gateSendsToLoginThenVipCentreThenLetsVipThrough() {
        val host = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // With no login the gate starts login; logged in without VIP it starts the VIP centre.
        // With VIP nothing is started and an AdClosedEvent is posted instead.
        AdManager.getInstance().checkLoginAndVip(host)
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        signIn("1002")
        AdManager.getInstance().checkLoginAndVip(host)
        assertEquals(VipCenterActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        AppServer.setVip("1002", System.currentTimeMillis() + 60_000)
        UserManager.getInstance().refresh()
        waitFor { UserManager.getInstance().isVip() }
        AdManager.getInstance().checkLoginAndVip(host)
        assertNull(shadowOf(host).nextStartedActivity)
        assertTrue(events.seen.any { it is AdClosedEvent })
    }

    @Test
    fun expiredVipIsToldOncePerLaunch() {
        signIn("1001")
        AppServer.setVip("1001", System.currentTimeMillis() + 60_000)
        UserManager.getInstance().refresh()
        waitFor { UserManager.getInstance().isVip() }
        AppServer.setVip("1001", System.currentTimeMillis() - 1000)
        // setChecked(false) re-arms the expiry notice, which arrives as an EventBusBean tagged
        // 99999.
        UserManager.getInstance().setChecked(false)
        UserManager.getInstance().refresh()
        waitFor { events.seen.contains(99999) }
        assertFalse(UserManager.getInstance().isVip())
        // Once the notice has been sent, a further refresh posts only the refresh event.
        events.seen.clear()
        UserManager.getInstance().refresh()
        waitFor { events.seen.contains("refresh") }
        assertFalse(events.seen.contains(99999))
    }

    @Test
    fun vipCheckLogsOutWhenServerAndLoginDisagree() {
        signIn("1002")
        // 1002's VIP has expired on the server, so this check is expected to end in a logout.
        SwitchManager.checkUserVip()
        waitFor { !UserManager.getInstance().isLogin() }
        // Answers are fed to VipCallback directly, without the server. Codes 200 and 500 leave the
        // login alone whatever isVip says, while code -1 logs out.
        fun answer(code: Int, isVip: Int) = ApiModel().apply { this.code = code; obj.isVip = isVip }
        signIn("1001")
        VipCallback.accept(answer(200, 1))
        assertTrue(UserManager.getInstance().isLogin())
        VipCallback.accept(answer(500, 0))
        assertTrue(UserManager.getInstance().isLogin())
        VipCallback.accept(answer(-1, 1))
        assertFalse(UserManager.getInstance().isLogin())
    }
}
