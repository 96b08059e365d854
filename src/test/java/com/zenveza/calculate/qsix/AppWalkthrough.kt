/*
 * Plays the app at a fixed 360x640dp xhdpi screen with native graphics. The order is start screen,
 * privacy agree, launcher, main home, the eight entry screens, then the second main tab. Each step
 * goes through show, which settles the looper, renders the activity and any showing dialog into
 * one PNG and prints the visible texts. Robolectric never starts the next activity itself.
 * Instead, next polls for the intent the current activity launched, and open builds that activity
 * from the intent.
 */
package com.zenveza.calculate.qsix

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.zenveza.calculate.qsix.activity.LauncherActivity
import com.zenveza.calculate.qsix.activity.MainActivity
import com.zenveza.calculate.qsix.activity.StartActivity
import com.zenveza.calculate.qsix.loginAndVip.AppServerRule
import com.zenveza.calculate.qsix.loginAndVip.launchToMain
import com.zenveza.calculate.qsix.loginAndVip.texts
import com.zenveza.calculate.qsix.loginAndVip.waitFor
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start command: runs the launcher activity as a first-run user would, with the server
 * stand-in, prints each screen's visible texts and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppWalkthrough {
    @get:Rule
    val server = AppServerRule()

    /**
     * Each call advances main-looper time by 700 ms, running every delayed task that falls due in
     * that span.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

    /**
     * Keeps texts only from views that are shown and have some on-screen area, then drops blank
     * strings.
     */
    private fun shownTexts(view: View) = view.texts { it.isShown && it.getGlobalVisibleRect(Rect()) }.filter { it.isNotBlank() }

    private fun show(name: String, activity: Activity) {
        idle()
        val root = activity.window.decorView
        // Bitmap.createBitmap rejects zero sizes, which a decor view not yet laid out would
        // report.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        root.draw(canvas)
        // A dialog has its own window outside the activity's decor view, so it is drawn separately
        // and centred. A 720-pixel root with a 600-pixel dialog shifts it by 60.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val dialogRoot = dialog?.window?.decorView
        if (dialogRoot != null) {
            canvas.translate((root.width - dialogRoot.width) / 2f, (root.height - dialogRoot.height) / 2f)
            dialogRoot.draw(canvas)
        }
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name (${activity.javaClass.simpleName}) -> target/screens/$name.png")
        println("   " + (shownTexts(root) + (dialogRoot?.let(::shownTexts) ?: emptyList())).joinToString(" | "))
    }

    private fun next(from: Activity): Intent {
        var intent: Intent? = null
        // The first intent found is kept because nextStartedActivity removes it from the queue,
        // and a later poll would return null.
        waitFor { idle(); intent = intent ?: shadowOf(from).nextStartedActivity; intent != null }
        return intent!!
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent) = Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun walkThrough() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // Polls until the privacy dialog is up, since it may appear only after delayed work.
        waitFor { idle(); ShadowDialog.getLatestDialog()?.isShowing == true }
        show("01-start-privacy", start)
        // Agreeing is what makes the start screen launch the activity that next(start) then
        // captures.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()

        val launcher = open(LauncherActivity::class.java, next(start))
        // The lambda saves the launcher screen while it is showing, and the intent returned by
        // launchToMain opens MainActivity.
        val main = open(MainActivity::class.java, launchToMain(launcher) { show("02-launcher-splash-ad", launcher) })
        show("03-main-home", main)
        val entries = listOf(R.id.iv_math_calc, R.id.iv_big_calc, R.id.iv_scale_conversion, R.id.iv_geometry_calc,
            R.id.iv_formula, R.id.iv_question, R.id.iv_wrong, R.id.iv_collection)
        // File numbers start at 4 + i, giving 04 to 11 for the eight entries and leaving 12 for
        // the mine tab.
        entries.forEachIndexed { i, id ->
            main.findViewById<View>(id).performClick()
            val intent = next(main)
            @Suppress("UNCHECKED_CAST")
            val screen = open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            show("%02d-%s".format(4 + i, screen.javaClass.simpleName), screen)
            screen.finish()
        }
        // Tab indices start at zero, so 1 selects the second tab.
        main.findViewById<QMUITabSegment>(R.id.tabs).selectTab(1)
        show("12-main-mine", main)
    }
}
