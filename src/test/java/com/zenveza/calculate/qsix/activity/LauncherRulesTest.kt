package com.zenveza.calculate.qsix.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import appserver.AppServer
import com.sun.net.httpserver.HttpServer
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.AdActivity
import com.zenveza.calculate.qsix.ad.AdSdkHelper
import com.zenveza.calculate.qsix.ad.AdSettings
import com.zenveza.calculate.qsix.api.AppConfig
import com.zenveza.calculate.qsix.loginAndVip.latestDialogText
import com.zenveza.calculate.qsix.loginAndVip.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rxhttp.wrapper.param.RxHttp
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/** The launcher's ad-config rules, its retries, the update check and the banner interval, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LauncherRulesTest {
    private val data = File.createTempFile("appserver", ".json")

    @Before
    fun start() {
        File("stubs/server/data.json").copyTo(data, overwrite = true)
        serveAt(AppServer.start(0, data.path))
        AdSettings.adDisabled = false
        AdSettings.splashEnabled = true
        AdSettings.setSplashCodeId("YOUR_SPLASH_CODE_ID")
    }

    @After
    fun stop() {
        AppServer.stop()
        data.delete()
    }

    private fun serveAt(port: Int) {
        AppConfig.SERVER_URL = "http://127.0.0.1:$port/"
        RxHttp.setBaseUrl(AppConfig.SERVER_URL)
    }

    private fun edit(from: String, to: String) = data.writeText(data.readText().replace(from, to))

    /** Runs the launcher until it opens the main screen, skipping a splash placeholder as a user would. */
    private fun launchToMain(): Boolean {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        var next: Intent? = null
        var splashShown = false
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            next = next ?: shadowOf(launcher).nextStartedActivity
            val skip = ArrayList<View>()
            launcher.findViewById<View>(R.id.splash_container).findViewsWithText(skip, "跳过", View.FIND_VIEWS_WITH_TEXT)
            splashShown = splashShown || skip.isNotEmpty()
            skip.firstOrNull()?.performClick()
            next != null
        }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        return splashShown
    }

    @Test
    fun serverAdConfigIsApplied() {
        assertTrue(launchToMain())
        assertEquals("887000001", AdSettings.getSplashCodeId())
        assertEquals("947000001", AdSettings.getBannerCodeId())
        assertEquals("64f0a1b2c3d4e5f601234567", AppConfig.umengId)
        assertFalse(AdSettings.adDisabled)
    }

    @Test
    fun closeAdAndTheChannelVersionTurnAdsOff() {
        edit("\"closeAd\": 0", "\"closeAd\": 1")
        assertFalse(launchToMain())
        assertTrue(AdSettings.adDisabled)

        AdSettings.adDisabled = false
        edit("\"closeAd\": 1", "\"closeAd\": 0")
        edit("\"official\": \"\"", "\"official\": \"1.9.4\"")
        assertFalse(launchToMain())
        assertTrue(AdSettings.adDisabled)
    }

    @Test
    fun threeTriesThenGoesOnWhenTheServerFails() {
        var tries = 0
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { tries++; it.sendResponseHeaders(500, -1); it.close() }
            start()
        }
        try {
            serveAt(failing.address.port)
            launchToMain()
            assertEquals(3, tries)
        } finally {
            failing.stop(0)
        }
    }

    @Test
    fun updateDialogOnlyForANewerVersion() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(latestDialogText().contains("版本更新"))

        edit("\"versionCode\": 194, \"versionName\": \"1.9.4\"", "\"versionCode\": 195, \"versionName\": \"1.9.5\"")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { latestDialogText().contains("版本更新") }
        assertTrue(latestDialogText().contains("1.9.5"))
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { update.UpdateAppUtils.getInstance().apkFile?.exists() == true }
    }

    @Test
    fun bannerAtMostOnceInTwoMinutes() {
        AdSdkHelper.initSdk(null)
        AdSettings.setBannerCodeId("947000001")
        AdActivity.lastBannerAdTime = 0
        fun bannerShown() = (Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .findViewById<ViewGroup>(R.id.banner_bottom)).childCount > 0
        assertTrue(bannerShown())
        assertFalse(bannerShown())
        AdActivity.lastBannerAdTime -= AdActivity.minIntervalMillis
        assertTrue(bannerShown())
        AdActivity.lastBannerAdTime = 0
        AdSettings.adDisabled = true
        assertFalse(bannerShown())
    }
}
