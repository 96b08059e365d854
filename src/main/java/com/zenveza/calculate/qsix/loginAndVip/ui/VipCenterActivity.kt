/*
 * Shows the user's membership state above a three-column grid of plans loaded from the server, and
 * places an order for the checked plan. init() wires the views and starts the plan request.
 * onResume() refreshes the user line each time the screen comes back. buy() sends the plan at
 * index selected together with the user id. Both requests go through RxLife.toMain, so their
 * callbacks run on the main thread and may touch views directly.
 */
package com.zenveza.calculate.qsix.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.rxjava.rxlife.RxLife
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.activity.PrivacyActivity
import com.zenveza.calculate.qsix.adapter.VipConfigAdapter
import com.zenveza.calculate.qsix.api.AppConfig
import com.zenveza.calculate.qsix.api.UserManager
import com.zenveza.calculate.qsix.api.VipConfig
import com.zenveza.calculate.qsix.base.BaseActivity
import com.zenveza.calculate.qsix.loginAndVip.model.ApiModel
import com.zenveza.calculate.qsix.loginAndVip.model.VipConfigModel
import com.zenveza.calculate.qsix.util.VipConfigHolder
import kotlinx.android.synthetic.main.activity_vip_center.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * The plans on sale; a tap selects one, buying goes to the billing service.
 */
class VipCenterActivity : BaseActivity() {
    private val adapter = VipConfigAdapter()
    /**
     * Index into the adapter's list; it starts at 0, so the first plan is ordered when the user
     * has not tapped any.
     */
    private var selected = 0

    override fun getLayoutId(): Int = R.layout.activity_vip_center

    override fun init() {
        topBar.setTitle("会员中心")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        rv_vip.layoutManager = GridLayoutManager(this, 3)
        rv_vip.adapter = adapter
        // selected moves only when the adapter accepts the new checked position, so it stays in
        // step with what the grid shows.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.setCheckedPosition(position)) {
                selected = position
            }
        }
        tv_agreement.setOnClickListener { PrivacyActivity.start(this, 2) }
        tv_buy.setOnClickListener { buy() }
        loadPlans()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so a login started from buy() shows up here.
        showUser()
    }

    @SuppressLint("SetTextI18n")
    private fun showUser() {
        val user = UserManager.getInstance().getUser()
        // One of three texts: no user, a member with the label for vipType, or a user without
        // membership.
        tv_vip_user.text = when {
            user == null -> "未登录"
            UserManager.getInstance().isVip() -> user.nickName + "：" + VipConfig.getVipLableByValue(user.vipType)
            else -> user.nickName + "：未开通会员"
        }
    }

    private fun loadPlans() {
        RxHttp.postForm("api/getVipConfig")
            .add("appid", AppConfig.APP_ID)
            .asClass(VipConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                if (resp.code == 200) {
                    // Kept in the shared holder so other code can read the same plan list.
                    VipConfigHolder.vipConfig = resp
                    adapter.setList(resp.obj)
                } else {
                    // A non-200 answer shows the server's own message, and the grid stays as it
                    // was.
                    showTip(tv_buy, resp.msg)
                }
            }, { showTip(tv_buy, "网络异常，请稍后重试") })
    }

    private fun buy() {
        if (!UserManager.getInstance().isLogin()) {
            LoginIndexActivity.start(this, false)
            return
        }
        // Without loaded plans there is nothing to order, and getItem(selected) would have no item
        // to return.
        if (adapter.data.isEmpty()) {
            return
        }
        showLoading("支付中...")
        RxHttp.postForm("api/pay")
            .add("appid", AppConfig.APP_ID)
            .add("userId", UserManager.getInstance().getUserId())
            .add("goodsId", adapter.getItem(selected).id)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ resp ->
                dismissLoading()
                // Membership counts only when the server answers 200 and reports isVip as 1.
                // login() then replaces the stored user, so showUser() reads the new vipType.
                if (resp.code == 200 && resp.obj.isVip == 1) {
                    UserManager.getInstance().login(resp.obj)
                    showUser()
                    showMessage(tv_buy, "开通成功")
                } else {
                    showTip(tv_buy, "支付未完成，您还不是会员")
                }
            }, {
                // The loading dialog is closed on the failure path as well as on success.
                dismissLoading()
                showTip(tv_buy, "网络异常，请稍后重试")
            })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity<VipCenterActivity>()
        }
    }
}
