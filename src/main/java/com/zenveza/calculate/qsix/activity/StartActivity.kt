/*
 * Holds the system splash screen until a coroutine marks the activity ready, then shows the
 * privacy dialog. After consent it reports the grant to Umeng, opens LauncherActivity and
 * finishes. The splash is released through keepOnScreen, which the splash screen polls. isReady
 * decides whether onResume or the coroutine shows the dialog, and the coroutine scope lives until
 * onDestroy cancels it.
 */
package com.zenveza.calculate.qsix.activity

import androidx.core.splashscreen.SplashScreen
import androidx.lifecycle.Lifecycle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider

import com.zenveza.calculate.qsix.App
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.base.BaseActivity
import com.zenveza.calculate.qsix.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {
    private lateinit var splashScreen: SplashScreen
    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    override fun initSplashScreen() {
        super.initSplashScreen()
        // splashScreen is lateinit, so init relies on this having run first; reading it earlier
        // throws UninitializedPropertyAccessException.
        splashScreen = installSplashScreen()
    }
    
    // 启动屏停留条件变量
    private val keepOnScreen = AtomicBoolean(true)
    /**
     * Read and written only on the main thread. Once it is true, every later onResume calls
     * showPrivacyDialog again.
     */
    private var isReady = false
    private lateinit var coroutineScope: CoroutineScope

    override fun init() {
        // The splash screen polls this while it is shown and stays up until the coroutine flips
        // keepOnScreen to false.
        splashScreen.setKeepOnScreenCondition(object : SplashScreen.KeepOnScreenCondition {
            override fun shouldKeepOnScreen() = keepOnScreen.get()
        })
        // A Main-dispatched scope with a plain Job. It is cancelled in onDestroy so that a pending
        // block cannot touch a destroyed activity.
        coroutineScope = CoroutineScope(Job().plus(Dispatchers.Main))
        // Runs on the IO dispatcher; readiness is set on Main, after the first onResume, which then
        // could not show the dialog, so it is shown here.
        coroutineScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                //准备完毕
                isReady = true
                //保持启动屏的条件 false 会使启动屏消失
                keepOnScreen.compareAndSet(true, false)
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) showPrivacyDialog(null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
    }

    /**
     * 显示隐私弹窗
     */
    override fun onResume() {
        super.onResume()
        // Before the coroutine has set isReady, the coroutine shows the dialog itself.
        if(!isReady) return //等待协程执行完毕
        showPrivacyDialog(null)

    }

    /**
     * When showPrivacy returns false, the launcher starts at once with no click. Otherwise the
     * positive button starts it and the negative button only finishes this activity.
     */
    private fun showPrivacyDialog(viewProvider: SplashScreenViewProvider?) {
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    viewProvider?.remove()
                    startLauncher()
                }

                override fun onNegtiveClick() {
                    viewProvider?.remove()
                    finish()
                }
            })) {
            viewProvider?.remove()
            startLauncher()
        }
    }

    private fun startLauncher() {
        // Reports consent as granted to Umeng before leaving.
        UMConfigure.submitPolicyGrantResult(
            App.getInstance(),
            true
        )
        startActivity<LauncherActivity>()
        finish()
        // Zero resources here suppress this activity's close animation, so the hand-off to
        // LauncherActivity has no transition.
        overridePendingTransition(0, 0)
    }
}
