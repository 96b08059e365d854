package com.zenveza.calculate.qsix.activity

import androidx.core.splashscreen.SplashScreen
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

import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {
    private lateinit var splashScreen: SplashScreen
    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    /**
     * splashScreen must be set here because init reads it.
     */
    override fun initSplashScreen() {
        super.initSplashScreen()
        splashScreen = installSplashScreen()
    }
    
    // 启动屏停留条件变量
    private val keepOnScreen = AtomicBoolean(true)
    private var isReady = false
    private lateinit var coroutineScope: CoroutineScope

    override fun init() {
        // The splash stays up while keepOnScreen is true, and the coroutine below clears it.
        splashScreen.setKeepOnScreenCondition(object : SplashScreen.KeepOnScreenCondition {
            override fun shouldKeepOnScreen() = keepOnScreen.get()
        })
        coroutineScope = CoroutineScope(Job().plus(Dispatchers.Main))
        // Runs on the IO dispatcher even though the scope defaults to Main.
        coroutineScope.launch(Dispatchers.IO) {
            //准备完毕
            isReady = true
            //保持启动屏的条件 false 会使启动屏消失
            keepOnScreen.compareAndSet(true, false)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the coroutine if the activity is destroyed before it finishes.
        coroutineScope.cancel()
    }

    /**
     * 显示隐私弹窗
     */
    override fun onResume() {
        super.onResume()
        // The dialog is only shown once the coroutine has set isReady, so an earlier resume shows
        // nothing.
        if(!isReady) return //等待协程执行完毕
        showPrivacyDialog(null)

    }

    private fun showPrivacyDialog(viewProvider: SplashScreenViewProvider?) {
        // When showPrivacy returns false, the launcher starts directly. viewProvider is null here,
        // so every remove call is a no-op.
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
        // Every path to the launcher reports the policy grant as true first.
        UMConfigure.submitPolicyGrantResult(
            App.getInstance(),
            true
        )
        startActivity<LauncherActivity>()
        finish()
        // No transition animation between this screen and the launcher.
        overridePendingTransition(0, 0)
    }
}
