package com.zenveza.calculate.qsix.loginAndVip

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import appserver.AppServer
import com.zenveza.calculate.qsix.api.AppConfig
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rxhttp.wrapper.param.RxHttp

/** Runs the server stand-in on a free port of 127.0.0.1 and points the app at it. */
class AppServerRule : ExternalResource() {
    override fun before() {
        AppConfig.SERVER_URL = "http://127.0.0.1:${AppServer.start(0, "stubs/server/data.json")}/"
        RxHttp.setBaseUrl(AppConfig.SERVER_URL)
    }

    override fun after() = AppServer.stop()
}

/** Runs the main looper until the condition holds (answers come from a real server thread). */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue(condition())
}

private fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The words of the dialog or tip shown last. */
fun latestDialogText(): String =
    ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)?.window?.decorView?.texts()?.joinToString() ?: ""

/** The row's view after a layout pass, e.g. to click it or read its badge. */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 2400)
    return findViewHolderForAdapterPosition(position)!!.itemView
}
