package com.zenveza.calculate.qsix.activity

import android.content.Intent
import android.view.View
import android.webkit.WebView
import appserver.AppServer
import com.zenveza.calculate.qsix.App
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.api.AppConfig
import com.zenveza.calculate.qsix.loginAndVip.AppServerRule
import com.zenveza.calculate.qsix.loginAndVip.latestDialogText
import com.zenveza.calculate.qsix.loginAndVip.waitFor
import com.zenveza.calculate.qsix.view.PrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PrivacyPageTest {
    @get:Rule
    val server = AppServerRule()

    private fun page(type: Int): WebView {
        val intent = Intent(App.getInstance(), PrivacyActivity::class.java).putExtra("type", type)
        val web = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get().findViewById<WebView>(R.id.webView)
        waitFor { shadowOf(web).lastLoadedUrl != null }
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        return web
    }

    @Test
    fun privacyPageComesFromServerUntouched() {
        val web = page(0)
        assertEquals(AppConfig.SERVER_URL + "m/privacy_official.html", shadowOf(web).lastLoadedUrl)
        assertNull(shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun serverDownFallsBackToFilledAssetPage() {
        AppServer.stop()
        val web = page(0)
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).lastEvaluatedJavascript.startsWith("setVipContent("))
        assertEquals("file:///android_asset/vip.html", shadowOf(page(2)).lastLoadedUrl)
    }

    @Test
    fun assetPagesDefineTheFunctionsThePageIsFilledWith() {
        for (name in listOf("privacy_policy.html", "user_agreement.html", "vip.html")) {
            val html = App.getInstance().assets.open(name).bufferedReader().readText()
            for (fn in listOf("setCompany", "textModify", "setVipContent", "setNotice", "setQQ")) {
                assertTrue("$name $fn", html.contains("function $fn("))
            }
        }
    }

    @Test
    fun privacyDialogOnFirstRunOnly() {
        val host = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        val answers = mutableListOf<String>()
        val listener = object : PrivacyDialog.OnClickBottomListener {
            override fun onPositiveClick() { answers += "agree" }
            override fun onNegtiveClick() { answers += "disagree" }
        }
        assertTrue(PrivacyDialog.showPrivacy(host, listener))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(latestDialogText().contains("《用户协议》"))
        dialog.findViewById<View>(R.id.tv_user_agreement).performClick()
        assertEquals(1, shadowOf(host).nextStartedActivity.getIntExtra("type", -1))
        dialog.findViewById<View>(R.id.tv_privacy_policy).performClick()
        assertEquals(0, shadowOf(host).nextStartedActivity.getIntExtra("type", -1))
        dialog.findViewById<View>(R.id.tv_disagree).performClick()
        assertTrue(PrivacyDialog.showPrivacy(host, listener))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
        assertEquals(listOf("disagree", "agree"), answers)
        assertFalse(PrivacyDialog.showPrivacy(host, listener))
    }
}
