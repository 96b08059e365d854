/*
 * Sets up the process before any screen runs. It first records itself as the shared instance, then
 * installs an RxJava error handler and initialises LitePal, RxHttp's base address, UpdateAppUtils
 * and YKFUtils. Other code reaches the Context through getInstance(); UserManager, for example,
 * uses it to open its preferences.
 */
package com.zenveza.calculate.qsix

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import com.moor.imkf.utils.YKFUtils
import com.zenveza.calculate.qsix.api.AppConfig
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp
import update.UpdateAppUtils

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Assigned before the init calls below, so anything they reach can already call
        // getInstance(). Because the property is lateinit, reading it before this line throws.
        instance = this
        // requests subscribed without an error handler log their failure instead of crashing the app
        RxJavaPlugins.setErrorHandler { Log.w("App", "request failed", it) }
        LitePal.initialize(this)
        RxHttp.setBaseUrl(AppConfig.SERVER_URL)
        UpdateAppUtils.init(this)
        YKFUtils.getInstance().init(this)
    }

    fun copyToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text))
    }

    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance(): App = instance
    }
}
