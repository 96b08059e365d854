/*
 * Shared test helpers. AppServerRule starts the local AppServer on a data file before each test
 * and stops it afterwards. The functions pump the Robolectric main looper while waiting for
 * answers from server threads, read texts out of view trees and dialogs, and lay out RecyclerView
 * rows so they can be clicked. waitFor underlies the others; tests use it whenever a result
 * arrives from another thread.
 */
package com.zenveza.calculate.qsix.loginAndVip

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import appserver.AppServer
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.activity.MainActivity
import com.zenveza.calculate.qsix.api.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rxhttp.wrapper.param.RxHttp
import java.time.Duration

/** Runs the server stand-in on a free port of 127.0.0.1 and points the app at it. */
class AppServerRule : ExternalResource() {
    override fun before() {
        // Port 0 lets the server choose a free port, which start returns. Both
        // AppConfig.SERVER_URL and RxHttp's base URL are set, so both kinds of request reach the
        // same server.
        AppConfig.SERVER_URL = "http://127.0.0.1:${AppServer.start(0, "stubs/server/data.json")}/"
        RxHttp.setBaseUrl(AppConfig.SERVER_URL)
    }

    override fun after() = AppServer.stop()
}

/** Runs the main looper, its clock moving on, until the condition holds (answers come from a real server thread); 15 s at most. */
fun waitFor(condition: () -> Boolean) {
    // 15 s in nanoseconds, measured with the monotonic nanoTime.
    val end = System.nanoTime() + 15_000_000_000
    while (!condition()) {
        assertTrue("timed out", System.nanoTime() < end)
        // Idling advances the Robolectric clock so that delayed posts run, while the real sleep
        // gives server threads time to answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

/** The texts of the text views in this view's tree that [keep] lets through. */
fun View.texts(keep: (View) -> Boolean = { true }): List<String> =
    allViews.filter(keep).filterIsInstance<TextView>().map { it.text.toString() }.toList()

/** Runs the launcher until it starts the main screen, skipping a splash ad as a user would (after [onSplash]). */
fun launchToMain(launcher: Activity, onSplash: () -> Unit = {}): Intent {
    var next: Intent? = null
    var skipped = false
    waitFor {
        // Each pass moves the clock 200 ms so splash timers progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // The first started intent is kept, because nextStartedActivity consumes it and later
        // passes would see null.
        next = next ?: shadowOf(launcher).nextStartedActivity
        val skip = ArrayList<View>()
        launcher.findViewById<View>(R.id.splash_container).findViewsWithText(skip, "跳过", View.FIND_VIEWS_WITH_TEXT)
        // The skip button is clicked at most once, and onSplash runs just before the click while
        // the splash is still shown.
        if (!skipped) skip.firstOrNull()?.let { skipped = true; onSplash(); it.performClick() }
        next != null
    }
    assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    return next!!
}

/** The words of the dialog or tip shown last. */
fun latestDialogText(): String =
    ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)?.window?.decorView?.texts()?.joinToString() ?: ""

/** The row's view after a layout pass, e.g. to click it or read its badge. */
fun RecyclerView.row(position: Int): View {
    // A RecyclerView creates view holders only in a layout pass, and a fixed 1080×2400 size makes
    // the rows exist whatever the window size.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 2400)
    return findViewHolderForAdapterPosition(position)!!.itemView
}
