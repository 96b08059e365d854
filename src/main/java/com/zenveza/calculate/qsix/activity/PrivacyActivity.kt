/*
 * Shows a policy document in a web view, chosen by the int "type" extra: 0 asks the server for the
 * privacy page, 2 loads a bundled purchase agreement, and any other value loads a bundled user
 * agreement. For the privacy case, a request error or a non-200 code makes it load a bundled
 * privacy file instead and sets loadFailed. When a page finishes loading, injectPageContent calls
 * JavaScript functions in that page to fill in the company name, app name, VIP text and optional
 * notices. For type 0, this injection happens only on the bundled fallback, never on the server
 * page.
 */
package com.zenveza.calculate.qsix.activity

import android.content.Context
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.TTAdManagerHolder
import com.zenveza.calculate.qsix.api.AppConfig
import com.zenveza.calculate.qsix.base.BaseActivity
import com.zenveza.calculate.qsix.loginAndVip.model.ChannelIdConfig
import com.zenveza.calculate.qsix.loginAndVip.model.PolicyInfoModel
import com.zenveza.calculate.qsix.view.ProgressWebView
import com.rxjava.rxlife.RxLife
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class PrivacyActivity : BaseActivity() {
    /**
     * Read from the intent in init with a default of 0, so a start without the extra shows the
     * privacy policy.
     */
    private var type = 0

    /**
     * Stays false unless the privacy request fails. It is the only thing that makes a type 0 page
     * get content injected.
     */
    private var loadFailed = false

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy
    }

    override fun init() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        type = intent.getIntExtra("type", 0)
        webView.settings.defaultTextEncodingName = "UTF-8"
        // Registered before any loadUrl call, so the first finished page is seen. Example: type 0
        // with code 200 gets no injection, while type 0 after an error gets injection, as does
        // type 2 or 1.
        webView.setOnPageFinishedListener(object : ProgressWebView.OnPageFinishedListener {
            override fun onPageFinished() {
                if (type != 0) {
                    injectPageContent()
                } else if (loadFailed) {
                    injectPageContent() // loadFailed表示使用本地Html文件，需要修改Html文件中的内容
                }
            }
        })
        when (type) {
            0 -> {
                topBar.setTitle("隐私政策")
                loadPolicyInfo()
            }

            2 -> {
                topBar.setTitle("购买协议")
                webView.loadUrl("file:///android_asset/vip.html")
            }

            else -> {
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, type: Int) {
            // A null context returns quietly instead of throwing.
            if (null == context) {
                return
            }
            // Stores type under the "type" key that init reads.
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }

    private fun loadPolicyInfo() {
        // Both the success and the error handler dismiss this loading dialog.
        showLoading("加载中...")
        // Sends the package id and channel id as form fields, and PolicyInfoParser turns the reply
        // into PolicyInfoModel.
        RxHttp.postForm("api/getPolicyInfo")
            .add("umengid", "com.zenveza.calculate.qsix")
            .add("channelId", ChannelIdConfig.getValue())
            .asParser(PolicyInfoParser())
            .to(RxLife.toMain(this@PrivacyActivity))
            .subscribe(object : Consumer<PolicyInfoModel> {
                override fun accept(infoResponse: PolicyInfoModel) {
                    dismissLoading()
                    println("onNext: $infoResponse")
                    if (infoResponse.code == 200) {
                        // The page URL is SERVER_URL + "m/" + pageUrl, so a pageUrl of "p.html"
                        // yields SERVER_URL followed by "m/p.html".
                        webView.loadUrl(AppConfig.SERVER_URL + "m/" + infoResponse.obj.pageUrl)
                    } else {
                        // Set before the fallback load so that its onPageFinished call injects
                        // content.
                        loadFailed = true
                        webView.loadUrl("file:///android_asset/privacy_policy.html")
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    dismissLoading()
                    loadFailed = true
                    throwable.printStackTrace()
                    println("onError: $Unit")
                    webView.loadUrl("file:///android_asset/privacy_policy.html")
                }
            })
    }

    /**
     * Each value is placed inside single quotes as is, so the strings must not contain a quote.
     * The results go to callbacks that ignore them.
     */
    private fun injectPageContent() {
        // 公司名称
        val setCompany = "setCompany('" + getString(R.string.text_company) + "')"
        webView.evaluateJavascript(setCompany, SetCompanyCallback)

        // 应用名称
        val textModify = "textModify('" + getString(R.string.app_name) + "')"
        webView.evaluateJavascript(textModify, TextModifyCallback)

        // vip内容
        val setVipContent = "setVipContent('数学题库、几何计算、数学公式、无广告打扰')"
        webView.evaluateJavascript(setVipContent, SetVipContentCallback)

        //个性化广告推荐
        val isSpecialChannel: Boolean = TTAdManagerHolder.opNoticeState()
        if (isSpecialChannel) {
            val setNotice =
                "setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')"
            webView.evaluateJavascript(setNotice, SetNoticeCallback)
        }

        // The contact line is added only when the channel key resource matches this one channel
        // name.
        if (("xiaomi" == getString(R.string.key_channel))) {
            val text = "或者添加QQ：123456789与我们取得联系。"
            val setQQ = "setQQ('$text')"
            webView.evaluateJavascript(setQQ, SetQqCallback)
        }
    }
}
