/*
 * Drives PermissionRequester under Robolectric from a bare AppCompat host. The system prompt is
 * answered by hand, and every listener callback is logged in order. Four flows are covered. A
 * portrait request asks at once with a popup window on top. A denial leads to a settings dialog
 * that keeps reopening until the permissions are granted. In landscape an explanation dialog comes
 * before any request. Cancelling that dialog reports a denial without asking.
 */
package com.zendarel.media.picker.utils.permission

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.allViews
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.zendarel.media.picker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionRequesterTest {
    /**
     * setTheme must run before super.onCreate for the QMUI theme to reach the window that the QMUI
     * dialogs attach to.
     */
    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.qmuiteam.qmui.R.style.QMUI_Compat_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Each test asserts this whole list, so an extra or repeated callback fails the test as surely
     * as a missing one.
     */
    private val calls = mutableListOf<String>()
    private val listener = object : PermissionRequester.PermissionListener {
        override fun onGranted2() { calls += "granted" }
        override fun onDenied2() { calls += "denied" }
    }

    /**
     * Runs only the main-looper tasks already due. It does not move the clock, so delayed posts
     * need idleFor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun host(): HostActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    /** The system prompt answers: [granted] are granted, the rest denied. */
    private fun answer(activity: Activity, vararg granted: String) {
        // Grants go into the shadow first, so later permission checks agree with the results
        // delivered below. The results follow request order: a request of CAMERA and RECORD_AUDIO
        // with only CAMERA granted yields GRANTED, DENIED.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity).grantPermissions(*granted)
        val results = request.requestedPermissions.map {
            if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
        idle()
    }

    /**
     * Fails with a cast error when the latest dialog is not a QMUIDialog, and with an assertion
     * when it is no longer showing.
     */
    private fun shownDialog(): QMUIDialog = (ShadowDialog.getLatestDialog() as QMUIDialog).also { assertTrue(it.isShowing) }

    /** QMUI ends a dialog title with a zero-width space. */
    private fun QMUIDialog.textView(text: String) =
        window!!.decorView.allViews.firstOrNull { it is TextView && it.text.toString().trimEnd('\u200B') == text }

    private fun QMUIDialog.hasText(text: String) = textView(text) != null

    private fun QMUIDialog.click(label: String) {
        // A missing label fails here with a null-pointer error. Idling then runs the work the
        // click posted.
        textView(label)!!.performClick()
        idle()
    }

    @Test
    fun portrait_asksAtOnce_showsPopupOnTop_andReportsGranted() {
        val activity = host()
        PermissionRequester.requestPermissions(activity, "拍摄照片", listener, CAMERA)
        idle()
        // In portrait the system request is already made before any delay passes.
        assertEquals(listOf(CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        // The popup is not a Dialog, so after advancing the clock 300 ms it is looked up among the
        // views held by the window manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val popupTitle = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager).views
            .firstNotNullOfOrNull { it.findViewById<TextView>(R.id.mediaPicker_permission_title) }
        assertEquals("相机权限", popupTitle?.text.toString())

        answer(activity, CAMERA)
        assertEquals(listOf("granted"), calls)
        assertFalse(popupTitle!!.isAttachedToWindow) // the popup closes when the request ends
    }

    @Test
    fun denial_reportsDenied_thenSettingsPageUntilGranted() {
        val activity = host()
        PermissionRequester.requestPermissions(activity, "录制视频", listener, CAMERA, RECORD_AUDIO)
        idle()
        answer(activity, CAMERA)
        assertEquals(listOf("denied"), calls) // a partial grant is a denial

        // The reminder dialog's button opens the app details settings page for a result.
        shownDialog().apply { assertTrue(hasText("授权提醒")) }.click("前往授权")
        var page = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.intent.action)
        // Coming back with nothing newly granted reopens the reminder dialog. The result code
        // itself plays no part.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null)
        idle()
        shownDialog().click("前往授权") // still denied on return: asked again

        page = shadowOf(activity).nextStartedActivityForResult
        // CAMERA was granted earlier, so adding RECORD_AUDIO completes the set, and the return
        // from settings reports granted.
        shadowOf(activity).grantPermissions(RECORD_AUDIO)
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(listOf("denied", "granted"), calls)
    }

    @Test
    fun landscape_explainsFirst_andAsksOnlyAfterAuthorise() {
        RuntimeEnvironment.setQualifiers("+land")
        val activity = host()
        PermissionRequester.requestPermissions(activity, "扫描二维码", listener, CAMERA)
        idle()
        // In landscape nothing is asked until the explanation dialog is accepted.
        assertNull(shadowOf(activity).lastRequestedPermission)
        val dialog = shownDialog()
        assertTrue(dialog.hasText("相机权限") && dialog.hasText("扫描二维码"))

        dialog.click("授权")
        assertNotNull(shadowOf(activity).lastRequestedPermission)
        answer(activity, CAMERA)
        assertEquals(listOf("granted"), calls)
    }

    @Test
    fun explainFirst_cancel_asksNothingAndReportsDenied() {
        RuntimeEnvironment.setQualifiers("+land")
        val activity = host()
        PermissionRequester.requestPermissions(activity, "扫描二维码", listener, CAMERA)
        idle()
        // Cancelling closes the dialog, makes no request and logs a denial.
        shownDialog().click("取消")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(listOf("denied"), calls)

        shadowOf(activity).grantPermissions(CAMERA) // one of two granted before: cancel is still a denial
        PermissionRequester.requestPermissions(activity, "录制视频", listener, CAMERA, RECORD_AUDIO)
        idle()
        shownDialog().click("取消")
        assertEquals(listOf("denied", "denied"), calls)
    }
}
