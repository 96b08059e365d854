/*
 * Checks where PrivacyActivity loads its page from, depending on the "type" extra: from the server
 * while it answers, otherwise from bundled asset pages. AppServerRule starts a local server before
 * each test and points AppConfig.SERVER_URL at it. page() waits for the first load and then calls
 * onPageFinished itself, because the shadow WebView does not report it. Any script the activity
 * runs once the page has loaded is therefore recorded as lastEvaluatedJavascript.
 */
package com.zenveza.calculate.qsix.activity

import android.content.Intent
import android.webkit.WebView
import appserver.AppServer
import com.zenveza.calculate.qsix.App
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.api.AppConfig
import com.zenveza.calculate.qsix.loginAndVip.AppServerRule
import com.zenveza.calculate.qsix.loginAndVip.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyPageTest {
    @get:Rule
    val server = AppServerRule()

    private fun page(type: Int): WebView {
        val intent = Intent(App.getInstance(), PrivacyActivity::class.java).putExtra("type", type)
        val web = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get().findViewById<WebView>(R.id.webView)
        // The URL is chosen only after the server request succeeds or fails on another thread, so
        // the load is polled for.
        waitFor { shadowOf(web).lastLoadedUrl != null }
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        return web
    }

    @Test
    fun privacyPageComesFromServerUntouched() {
        val web = page(0)
        assertEquals(AppConfig.SERVER_URL + "m/privacy_official.html", shadowOf(web).lastLoadedUrl)
        // A page served from the server is loaded as it is, and no script is run on it.
        assertNull(shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun serverDownFallsBackToFilledAssetPage() {
        // With the server stopped the request fails and the asset fallback is taken. That page
        // gets the VIP content injected by script, and type 2 falls back to its own asset.
        AppServer.stop()
        val web = page(0)
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).lastEvaluatedJavascript.startsWith("setVipContent("))
        assertEquals("file:///android_asset/vip.html", shadowOf(page(2)).lastLoadedUrl)
    }
}
