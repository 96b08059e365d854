/*
 * One request sends a code to the phone. A second exchanges phone and code for the user, who is
 * handed to UserManager.login so every listener learns of the change. RxLife binds both requests
 * to this screen and delivers their answers on the main thread.
 */
package com.zenveza.calculate.qsix.loginAndVip.ui

import android.content.Context
import com.rxjava.rxlife.RxLife
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.api.AppConfig
import com.zenveza.calculate.qsix.api.UserManager
import com.zenveza.calculate.qsix.base.BaseActivity
import com.zenveza.calculate.qsix.loginAndVip.model.ApiModel
import com.zenveza.calculate.qsix.loginAndVip.model.CodeLoginModel
import kotlinx.android.synthetic.main.activity_login_index.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * Sign-in with phone number and code. With toVip set, a user who is not VIP goes on to the VIP centre.
 */
class LoginIndexActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_login_index

    override fun init() {
        topBar.setTitle("登录")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        tv_send_code.setOnClickListener { sendCode() }
        tv_login.setOnClickListener { login() }
    }

    private fun sendCode() {
        RxHttp.postForm("api/sendCode")
            .add("phone", et_phone.text.toString().trim())
            .asClass(CodeLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200) {
                    tv_sms.text = "验证码已发送"
                } else {
                    showTip(tv_send_code, resp.msg)
                }
            }, { showTip(tv_send_code, "网络异常，请稍后重试") })
    }

    private fun login() {
        // Shown before the request and closed on both answer paths, so a failure never leaves the
        // dialog open.
        showLoading("登录中...")
        RxHttp.postForm("api/loginByCode")
            .add("appid", AppConfig.APP_ID)
            .add("phone", et_phone.text.toString().trim())
            .add("code", et_code.text.toString().trim())
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissLoading()
                if (resp.code == 200) {
                    UserManager.getInstance().login(resp.obj)
                    // isVip reads the user that login just saved, because apply updates the
                    // in-memory preferences at once. A user who is already VIP is not sent on.
                    if (intent.getBooleanExtra("toVip", false) && !UserManager.getInstance().isVip()) {
                        VipCenterActivity.start(this)
                    }
                    // Finishing here, even after starting the VIP screen, takes sign-in off the
                    // back stack.
                    finish()
                } else {
                    showTip(tv_login, resp.msg)
                }
            }, {
                dismissLoading()
                showTip(tv_login, "网络异常，请稍后重试")
            })
    }

    companion object {
        @JvmStatic
        fun start(context: Context, toVip: Boolean) {
            // Anko passes toVip as an intent extra; login reads it with default false.
            context.startActivity<LoginIndexActivity>("toVip" to toVip)
        }
    }
}
