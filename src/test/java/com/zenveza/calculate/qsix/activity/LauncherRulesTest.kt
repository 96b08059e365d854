/*
 * Runs LauncherActivity and MainActivity against a local AppServer, which serves a temporary copy
 * of stubs/server/data.json. The copy lets each test rewrite the JSON with edit before launching,
 * while the source file stays untouched. AdSettings, AdActivity and AppConfig hold process-wide
 * values. start therefore restores known ad ids and flags, and stop resets adDisabled and the
 * banner timestamp for the next test.
 */
package com.zenveza.calculate.qsix.activity

import android.view.ViewGroup
import appserver.AppServer
import com.sun.net.httpserver.HttpServer
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.AdActivity
import com.zenveza.calculate.qsix.ad.AdSdkHelper
import com.zenveza.calculate.qsix.ad.AdSettings
import com.zenveza.calculate.qsix.api.AppConfig
import com.zenveza.calculate.qsix.loginAndVip.latestDialogText
import com.zenveza.calculate.qsix.loginAndVip.launchToMain
import com.zenveza.calculate.qsix.loginAndVip.waitFor
import com.zenveza.calculate.qsix.util.CheckVersionUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import rxhttp.wrapper.param.RxHttp
import java.io.File
import java.net.InetSocketAddress

/** The launcher's ad-config rules, its retries, the update check and the banner interval, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LauncherRulesTest {
    private val data = File.createTempFile("appserver", ".json")

    @Before
    fun start() {
        File("stubs/server/data.json").copyTo(data, overwrite = true)
        // AppServer.start(0, ...) picks a free port. serveAt points both AppConfig.SERVER_URL and
        // the RxHttp base URL at that port.
        serveAt(AppServer.start(0, data.path))
        AdSettings.adDisabled = false
        AdSettings.splashEnabled = true
        AdSettings.setSplashCodeId("YOUR_SPLASH_CODE_ID")
        AdSettings.setBannerCodeId("YOUR_BANNER_CODE_ID")
        AppConfig.umengId = "64f0a1b2c3d4e5f600000000"
    }

    @After
    fun stop() {
        AppServer.stop()
        data.delete()
        AdSettings.adDisabled = false
        AdActivity.lastBannerAdTime = 0
    }

    private fun serveAt(port: Int) {
        AppConfig.SERVER_URL = "http://127.0.0.1:$port/"
        RxHttp.setBaseUrl(AppConfig.SERVER_URL)
    }

    /**
     * edit replaces raw JSON text, so the from string must match the file's spacing exactly. If it
     * does not match, the file is left unchanged without any error.
     */
    private fun edit(from: String, to: String) = data.writeText(data.readText().replace(from, to))

    /** Runs the launcher to the main screen; whether it showed a splash ad. */
    private fun launch(): Boolean {
        var splashShown = false
        launchToMain(Robolectric.buildActivity(LauncherActivity::class.java).setup().get()) { splashShown = true }
        return splashShown
    }

    @Test
    fun serverAdConfigIsApplied() {
        // With the served config, the splash ad shows, and the splash and banner code ids and
        // umengId take the server's values.
        assertTrue(launch())
        assertEquals("887000001", AdSettings.getSplashCodeId())
        assertEquals("947000001", AdSettings.getBannerCodeId())
        assertEquals("64f0a1b2c3d4e5f601234567", AppConfig.umengId)
        assertFalse(AdSettings.adDisabled)
    }

    @Test
    fun closeAdAndTheChannelVersionTurnAdsOff() {
        // Setting closeAd to 1 turns ads off and skips the splash. With closeAd back at 0, an
        // "official" field of 1.9.4 does the same.
        edit("\"closeAd\": 0", "\"closeAd\": 1")
        assertFalse(launch())
        assertTrue(AdSettings.adDisabled)

        // adDisabled is process-wide, so it is reset by hand before the second launch.
        AdSettings.adDisabled = false
        edit("\"closeAd\": 1", "\"closeAd\": 0")
        edit("\"official\": \"\"", "\"official\": \"1.9.4\"")
        assertFalse(launch())
        assertTrue(AdSettings.adDisabled)
    }

    @Test
    fun threeTriesThenGoesOnWhenTheServerFails() {
        var tries = 0
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Every request gets HTTP 500, and tries counts them. The launcher stops after three
            // requests and still goes on.
            createContext("/") { tries++; it.sendResponseHeaders(500, -1); it.close() }
            start()
        }
        try {
            serveAt(failing.address.port)
            launch()
            assertEquals(3, tries)
        } finally {
            failing.stop(0)
        }
    }

    @Test
    fun updateDialogOnlyForANewerVersion() {
        var code: Int? = null
        CheckVersionUtils.checkAppVersion { code = it }
        waitFor { code != null }
        assertFalse(latestDialogText().contains("版本更新"))

        // Going by these checks, served versionCode 194 brings no update dialog, while 195 makes a
        // new MainActivity show one naming 1.9.5.
        edit("\"versionCode\": 194, \"versionName\": \"1.9.4\"", "\"versionCode\": 195, \"versionName\": \"1.9.5\"")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { latestDialogText().contains("版本更新") }
        assertTrue(latestDialogText().contains("1.9.5"))
    }

    @Test
    fun bannerAtMostOnceInTwoMinutes() {
        AdSdkHelper.initSdk(null)
        AdSettings.setBannerCodeId("947000001")
        AdActivity.lastBannerAdTime = 0
        // Each call builds a fresh MainActivity and counts any child of banner_bottom as a shown
        // banner.
        fun bannerShown() = (Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .findViewById<ViewGroup>(R.id.banner_bottom)).childCount > 0
        assertTrue(bannerShown())
        // A screen built straight after the first gets no banner. Moving lastBannerAdTime back by
        // minIntervalMillis makes the interval count as elapsed. adDisabled still blocks the
        // banner after that.
        assertFalse(bannerShown())
        AdActivity.lastBannerAdTime -= AdActivity.minIntervalMillis
        assertTrue(bannerShown())
        AdActivity.lastBannerAdTime = 0
        AdSettings.adDisabled = true
        assertFalse(bannerShown())
    }
}
