/*
 * Each adapter row is a drawable id. rows() builds the list from login state and settings, and
 * onRowClick matches on the same ids, so an icon is also the row's identity. UserEvent from login
 * or logout rebuilds the header and rows, while UserRefreshEvent only redraws the header. The
 * unread badge reloads on every resume and after each login change.
 */
package com.zenveza.calculate.qsix.loginAndVip.ui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.moor.imkf.IMChatManager
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.activity.AboutUsActivity
import com.zenveza.calculate.qsix.activity.PrivacyActivity
import com.zenveza.calculate.qsix.ad.AdFragment
import com.zenveza.calculate.qsix.ad.AdSdkHelper
import com.zenveza.calculate.qsix.adapter.LoginMineAdapter
import com.zenveza.calculate.qsix.api.AppConfig
import com.zenveza.calculate.qsix.api.UserManager
import com.zenveza.calculate.qsix.api.VipConfig
import com.zenveza.calculate.qsix.im.IMHelper
import com.zenveza.calculate.qsix.loginAndVip.model.UserEvent
import com.zenveza.calculate.qsix.loginAndVip.model.UserRefreshEvent
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The Mine tab: the user's state and a row per entry (the rows are their icons).
 */
class MineFragment : AdFragment() {
    /**
     * Created with the fragment, so setupAdapter only attaches and fills it.
     */
    private val adapter = LoginMineAdapter(arrayListOf())

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun setupViews() {
        // The header opens sign-in only while logged out; tapping it when signed in does nothing.
        layout_user.setOnClickListener {
            if (!UserManager.getInstance().isLogin()) {
                LoginIndexActivity.start(mContext, false)
            }
        }
        showUser()
    }

    override fun setupAdapter() {
        rv_mine.layoutManager = LinearLayoutManager(mContext)
        rv_mine.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> onRowClick(adapter.getItem(position)) }
        adapter.setList(rows())
    }

    override fun onResume() {
        super.onResume()
        loadUnReadCount()
    }

    private fun rows(): List<Int> {
        // List order is display order. The logout row is added last and only for a signed-in user,
        // so the rows must be rebuilt after login or logout.
        val rows = arrayListOf(R.drawable.icon_mine_vip)
        if (AppConfig.showCustomerService) {
            rows.add(R.drawable.icon_u13)
        }
        rows.add(if (AdSdkHelper.isPersonalAdsEnabled()) R.drawable.icon_personal_on else R.drawable.icon_personal_off)
        rows.add(R.drawable.icon_mine_privacy)
        rows.add(R.drawable.icon_mine_agreement)
        rows.add(R.drawable.icon_mine_about)
        if (UserManager.getInstance().isLogin()) {
            rows.add(R.drawable.icon_mine_logout)
        }
        return rows
    }

    private fun onRowClick(icon: Int) {
        val context = mContext ?: return
        val login = UserManager.getInstance().isLogin()
        when (icon) {
            // A guest signs in with toVip set, and sign-in then continues to the VIP centre unless
            // the new user is already VIP.
            R.drawable.icon_mine_vip -> if (login) VipCenterActivity.start(context) else LoginIndexActivity.start(context, true)
            R.drawable.icon_u13 -> if (login) IMHelper.getInstance().initSdkChat() else LoginIndexActivity.start(context, false)
            R.drawable.icon_personal_on, R.drawable.icon_personal_off -> {
                // The tapped icon shows the current state. Tapping the off icon turns personalised
                // ads on, and the row swaps in place to the opposite icon.
                AdSdkHelper.setPersonalAdsEnabled(icon == R.drawable.icon_personal_off)
                adapter.setData(adapter.getItemPosition(icon),
                    if (icon == R.drawable.icon_personal_off) R.drawable.icon_personal_on else R.drawable.icon_personal_off)
            }
            R.drawable.icon_mine_privacy -> PrivacyActivity.start(context, 0)
            R.drawable.icon_mine_agreement -> PrivacyActivity.start(context, 1)
            R.drawable.icon_mine_about -> context.startActivity<AboutUsActivity>()
            R.drawable.icon_mine_logout -> UserManager.getInstance().logout()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showUser() {
        val user = UserManager.getInstance().getUser()
        if (user == null) {
            tv_nickname.text = "点击登录"
            tv_vip_state.text = "登录后可开通会员"
        } else {
            tv_nickname.text = user.nickName
            // Formatted for every signed-in user. An expiry of 0 falls to the last branch, so its
            // date is never shown.
            val expiry = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(user.vipExpireTime))
            tv_vip_state.text = when {
                // Checked first, so a set flag with a past expiry falls through to the expired
                // text.
                UserManager.getInstance().isVip() -> VipConfig.getVipLableByValue(user.vipType) + " 到期：" + expiry
                user.vipExpireTime > 0 -> "会员已于 $expiry 到期"
                else -> "未开通会员"
            }
        }
    }

    /** The customer-service row's badge: the unread count when logged in, none otherwise. */
    private fun loadUnReadCount() {
        if (!UserManager.getInstance().isLogin()) {
            adapter.setCount(0)
            return
        }
        // The count is posted to the UI thread before it reaches the adapter. Once the fragment is
        // detached, activity is null and the count is dropped.
        IMHelper.getInstance().getUnReadCount(IMChatManager.HttpUnReadListen { count ->
            activity?.runOnUiThread { adapter.setCount(count) }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: UserEvent) {
        // BaseFragment keeps the registration until onDestroy, so events can arrive after the view
        // is gone, and the lookups below need a view.
        if (view == null) {
            return
        }
        showUser()
        adapter.setList(rows())
        loadUnReadCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRefreshEvent(event: UserRefreshEvent) {
        if (view != null) {
            showUser()
        }
    }
}
