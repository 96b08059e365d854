/*
 * Base activity that shows a throttled bottom banner and routes ad-related EventBus events to
 * subclasses. Static fields share state across all subclasses: currentAdActivityName records which
 * screen called registerAdListener, and the banner timestamp throttles banners app-wide.
 * registerAdListener sends the user through AdManager.checkLoginAndVip. When that posts
 * AdClosedEvent, only the instance whose class name matches clears the name and calls
 * resetAdState. Subclasses override resetAdState and onVipStatusChanged to react.
 */
package com.zenveza.calculate.qsix.ad;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenveza.calculate.qsix.R;
import com.zenveza.calculate.qsix.api.UserManager;
import com.zenveza.calculate.qsix.base.BaseActivity;
import com.zenveza.calculate.qsix.dialog.VipExpireDialog;
import com.zenveza.calculate.qsix.entity.event.EventBusBean;
import com.zenveza.calculate.qsix.loginAndVip.model.UserEvent;
import com.zenveza.calculate.qsix.loginAndVip.ui.VipCenterActivity;
import com.zenveza.calculate.qsix.util.SwitchManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {
    /**
     * Fully qualified class name of the screen waiting on a login or VIP check, or null when there
     * is none; two live instances of one class both match it.
     */
    public static String currentAdActivityName = null;
    public static long lastAdTime = 0;
    public static long lastBannerAdTime = 0;
    /**
     * 120000 ms, shared by all subclasses; it is not final, so it can be changed at runtime.
     */
    public static long minIntervalMillis = 2 * 60 * 1000; // 2分钟的毫秒数

    // 广告关闭事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdClosedEvent adClosedEvent) {
        // Every registered AdActivity and AdFragment receives the event; the name check picks the
        // one that started the flow.
        if (this.getClass().getName().equals(currentAdActivityName)) {
            currentAdActivityName = null;
            resetAdState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doBaseEvent(EventBusBean bean){
        Log.d("testXX","doEvent :"+ bean.getTag());
        // Tag 99999 shows the expiry dialog; its callback opens the VIP center and returns null
        // because the callback has to return a value.
        if (bean.getTag() == 99999) {
            new VipExpireDialog(context, R.drawable.qs0, (type) -> {
                VipCenterActivity.start(context);
                return null;
            }).show();
        }
    }

    // 用户事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent userEvent) {
        // Fires only when the user is now VIP and this screen started the check.
        if (UserManager.getInstance()
            .isVip() && this.getClass().getName()
            .equals(currentAdActivityName)) {
            onVipStatusChanged();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first so that no event is missed; banner_bottom is optional, and
        // layouts without it get no banner.
        registerEventBus();
        // 初始化banner广告
        ViewGroup bannerContainer = findViewById(R.id.banner_bottom);
        if (bannerContainer != null) {
            showBannerAd(bannerContainer);
        }
    }

    /**
     * 重置广告状态，子类可以重写此方法
     */
    protected void resetAdState() {
        // 默认空实现，子类可以重写
    }

    /**
     * VIP状态变化时的处理，子类可以重写此方法
     */
    protected void onVipStatusChanged() {
        // 默认空实现，子类可以重写
    }

    // 显示banner广告
    private void showBannerAd(ViewGroup bannerContainer) {
        if (!AdSettings.adEnabled || AdSettings.adDisabled || AdSettings.adMode == 5) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Throttled across all AdActivity screens: a banner shown at t=0 blocks the others until
        // t=120000 ms. LauncherActivity resets the time to 0, so the first screen shows one.
        if (currentTime - lastBannerAdTime >= minIntervalMillis) {
            lastBannerAdTime = currentTime;
            AdManager.getInstance().setActivity(this).showBannerAd(bannerContainer);
        }
    }

    /**
     * The name is set before checkLoginAndVip because that call may post AdClosedEvent straight
     * away, and the handler compares against this name.
     */
    protected void registerAdListener() {
        SwitchManager.checkUserVip();
        // 设置当前活动类名
        currentAdActivityName = getClass().getName();
        // 检查登录和VIP状态
        AdManager.getInstance().checkLoginAndVip(activity);
    }
}
