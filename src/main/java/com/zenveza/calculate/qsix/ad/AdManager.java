/*
 * Loads bottom banner ads through the ad SDK and sends the user to login, VIP or back to the
 * waiting screen when an ad-gated feature is asked for. getInstance hands out one shared manager
 * held only through a WeakReference, so it can be collected and recreated, losing the activity set
 * with setActivity. The TTAdNative is created once the SDK reports ready, and each getInstance
 * retries it. checkLoginAndVip either posts AdClosedEvent, which AdActivity and AdFragment listen
 * for, or opens the login or VIP screen.
 */
package com.zenveza.calculate.qsix.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zenveza.calculate.qsix.App;
import com.zenveza.calculate.qsix.api.UserManager;
import com.zenveza.calculate.qsix.loginAndVip.ui.LoginIndexActivity;
import com.zenveza.calculate.qsix.loginAndVip.ui.VipCenterActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class AdManager {
    //单例模式
    private static WeakReference<AdManager> instance = new WeakReference<>(null);
    private Activity activity = null;
    private TTAdNative adNative = null;

    /**
     * adNative stays null when the SDK is not ready yet; getInstance fills it in later.
     */
    private AdManager() {
        if (AdSdkHelper.isInitialized()) {
            this.adNative = AdSdkHelper.getAdManager().createAdNative(App.getInstance());
        }
    }

    // 发送广告关闭事件
    private void postAdClosedEvent() {
        EventBus.getDefault().post(new AdClosedEvent());
    }

    public static AdManager getInstance() {
        AdManager adManager = instance.get();
        if (adManager == null) {
            adManager = new AdManager();
            instance = new WeakReference<>(adManager);
        }
        // Covers a manager that was created before the SDK finished starting.
        if (adManager.adNative == null && AdSdkHelper.isInitialized()) {
            adManager.adNative = AdSdkHelper.getAdManager().createAdNative(App.getInstance());
        }
        return adManager;
    }

    /**
     * A null context posts the close event so the waiting screen resets. Otherwise, a logged-out
     * user goes to login, a VIP user gets the close event, and anyone else goes to the VIP center.
     */
    public void checkLoginAndVip(Context context) {
        if (context == null) {
            postAdClosedEvent();
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            //未登录
            LoginIndexActivity.start(context,false);
        } else if (UserManager.getInstance().isVip()) {
            //已登录并且是vip，发送广告关闭事件
            postAdClosedEvent();
        } else {
            //已登录，但非vip或权益已过期
            VipCenterActivity.start(context);
        }
    }

    /**
     * Returns this for chaining; the activity is used for sizing, the finishing check and the
     * dislike callback.
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    //展示Banner广告
    public void showBannerAd(ViewGroup bannerContainer) {
        if (!AdSettings.adEnabled || AdSettings.adDisabled || adNative == null) {
            return; // 广告被禁用或者SDK未初始化
        }
        // A finishing activity gets no request, since sizing and the dislike callback use it.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        float expectedWidth = DisplayUtils.getScreenWidthDp(activity);

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdSettings.getBannerCodeId())//此处是模板类型广告位的广告位代码id（或者叫代码位id）
                .setSupportDeepLink(true)//设置是否支持 deeplink
                .setAdCount(1)//设置请求的广告数量（默认一条）
                .setExpressViewAcceptedSize(expectedWidth,0)  //设置模板类型广告的大小，单位dp
                .build();

        //调用模板广告渲染接口请求广告。
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("广告TAG", "showBannerBottom code==" + i + ", message = " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only one ad is requested (setAdCount(1)), so only the first entry is used; a
                // null or empty list is dropped without logging.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    return;
                }
                TTNativeExpressAd ad = list.get(0);
                // Sets the banner slide interval to 15000 ms.
                ad.setSlideIntervalTime(15000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        //广告被点击
                    }
                    @Override
                    public void onAdShow(View view, int type) {
                        //广告展示（自渲染和模板渲染）
                    }
                    @Override
                    public void onRenderFail(View view, String s, int code) {
                        //广告渲染失败（模板渲染）
                    }

                    // The view is added only after rendering succeeds and replaces whatever the
                    // container held, so a failed render leaves the old content in place.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // 广告渲染成功（模板渲染）
                        View bannerView = ad.getExpressAdView();
                        if (bannerView != null && bannerContainer != null) {
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(bannerView);
                        }
                    }
                });
                // dislike设置
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        //用户选择不喜欢原因后，移除广告展示
                        bannerContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }
                });
                //可调用模板渲染接口，显示广告
                ad.render();
            }
        });
    }
}
