/*
 * Runs the launch screen: it resets ad timers, fetches ad settings from the server, starts the ad
 * SDK and may show a splash ad before opening MainActivity. Control goes from init to
 * fetchAdConfig (or straight to scheduleAdInit when ads are switched off locally), then to
 * startAdFlow, scheduleAdInit, initAdSdk, and finally showSplashAd or startMainActivity. The
 * server response is written into the static fields of AdSettings and AppConfig. The SDK config
 * and later ad code read those fields, so the fetch has to finish before the SDK starts. SDK
 * failure, a splash load or render failure, closing the splash, and the no-splash case each end in
 * startMainActivity, which also starts analytics.
 */
package com.zenveza.calculate.qsix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zenveza.calculate.qsix.App;
import com.zenveza.calculate.qsix.R;
import com.zenveza.calculate.qsix.ad.AdActivity;
import com.zenveza.calculate.qsix.ad.AdSdkHelper;
import com.zenveza.calculate.qsix.ad.AdSettings;
import com.zenveza.calculate.qsix.ad.DisplayUtils;
import com.zenveza.calculate.qsix.api.AppConfig;
import com.zenveza.calculate.qsix.api.UserManager;
import com.zenveza.calculate.qsix.base.BaseActivity;
import com.zenveza.calculate.qsix.loginAndVip.model.AdConfigModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import com.rxjava.rxlife.RxLife;
import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {

    /**
     * Filled by LauncherActivity_ViewBinding; it is made visible only when a splash ad renders,
     * then hosts that ad's view, and it is emptied in onDestroy.
     */
    @BindView(R.id.splash_container)
    @SuppressLint({"NonConstantResourceId"})
    FrameLayout mSplashContainer;
    /**
     * Counts config requests. It starts at 1 and errors trigger refetches until it exceeds 2, so
     * at most three requests are made before the ad flow goes on without server settings.
     */
    private int retryCount = 1;

    /**
     * Analytics starts here rather than in init so that it uses AppConfig.umengId after
     * fetchAdConfig may have replaced it; finish keeps the launcher out of the back stack.
     */
    private void startMainActivity() {
        // 初始化 Umeng
        initUmeng();
        
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void initUmeng() {
        UMConfigure.init(this, AppConfig.umengId, getString(R.string.app_channel_name), UMConfigure.DEVICE_TYPE_PHONE, "");
        // AUTO mode lets MobclickAgent record activity page views without manual page start and
        // end calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * showSplash only matters on success; on failure ads are marked disabled and the app goes
     * straight to the main screen. Both callbacks move to the UI thread before touching the
     * activity.
     */
    private void initAdSdk(boolean showSplash) {
        Log.i("广告TAG","开始初始化");
        AdSdkHelper.initSdk(new TTAdSdk.Callback() {
            private void goToMain() {
                startMainActivity();
            }

            @Override
            public void fail(int code, String msg) {
                Log.i("广告TAG","初始化失败");
                // Marking ads disabled also stops banners later, because AdActivity and AdManager
                // check this same flag.
                AdSettings.adDisabled = true;
                runOnUiThread(this::goToMain);
            }

            // The splash needs three things: the server allowed it, the caller asked for it (false
            // when ads are switched off locally), and nothing has disabled ads. For example,
            // isShowSplashAd of 1 from the server sets splashEnabled to false, so this goes to the
            // main screen.
            private void handleInitResult(boolean showSplash) {
                // 检查是否需要显示开屏广告
                if (AdSettings.splashEnabled && showSplash && !AdSettings.adDisabled) {
                    showSplashAd();
                } else {
                    goToMain();
                }
            }

            @Override
            public void success() {
                Log.i("广告TAG","初始化成功");
                runOnUiThread(() -> handleInitResult(showSplash));
            }
        });
    }
    private void showSplashAd() {
        if (!AdSdkHelper.isInitialized()) {
            return;
        }

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        // Image size is given in screen pixels; the express template size is in dp, with the
        // height converted from the pixel height.
        int realWidth = DisplayUtils.getScreenWidth(this);
        int realHeight = DisplayUtils.getScreenHeight(this);

        float expressWidth = DisplayUtils.getScreenWidthDp(this);  // 根据屏幕宽度设置express宽度
        float expressHeight = DisplayUtils.px2dp(this, realHeight); // 根据屏幕高度计算express高度


        // The code id comes from AdSettings, set by fetchAdConfig; if it was empty, scheduleAdInit
        // has already marked ads disabled, so this is not reached.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdSettings.getSplashCodeId())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(realWidth, realHeight)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        AdSdkHelper.getAdManager()
                .createAdNative(this)
                .loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd ad) {
                        //广告请求成功，此时不要调用广告view
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError error) {
                        //开屏广告加载失败
                        startMainActivity();
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                        //开屏广告渲染失败
                        startMainActivity();
                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd ad) {
                        if (ad == null) {
                            return;
                        }
                        //开屏广告加载、渲染成功
                        mSplashContainer.setVisibility(View.VISIBLE);
                        //显示广告view
                        ad.showSplashView(mSplashContainer);
                        // Of the listener's callbacks only close moves on, so the launcher stays
                        // on the ad until it is closed.
                        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                            @Override
                            public void onSplashAdClick(CSJSplashAd ad){
                                Log.d("广告TAG","onAdClicked");
                                //广告被点击
                            }

                            @Override
                            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                                startMainActivity();
                            }

                            @Override
                            public void onSplashAdShow(CSJSplashAd ad) {
                                Log.d("广告TAG","onAdShow");
                                //开屏广告展示
                            }

                        });
                    }
                }, 3000);
    }
    /**
     * Posts the package name to the server, copies the returned ad settings into AdSettings and
     * AppConfig, then continues with startAdFlow; network errors refetch under the retryCount
     * limit.
     */
    private void fetchAdConfig() {
        // The package name sent is the base package plus the channel, e.g.
        // "com.zenveza.calculate.qsix.huawei".
        RxHttp request = RxHttp.postForm("api/queryAdIdByPackage");
        request.add("packageName", "com.zenveza.calculate.qsix." + App.getInstance().getString(R.string.app_channel_name));

        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle.
        request.asClass(AdConfigModel.class)
                .to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
            public void onNext(AdConfigModel model) {
                System.out.println(model);
                // A code other than 200, or a status other than 1, keeps the existing ids and
                // reads only closeAd. For example, code 500 with closeAd 1 disables ads, while
                // closeAd 0 sets adDisabled back to false.
                if (model.getCode() != 200 || 1 != model.getStatus()) {
                    AdSettings.adDisabled = 1 == model.getCloseAd();
                } else {
                    AdSettings.setAppId(model.getAdAppId());
                    AdSettings.setSplashCodeId(model.getSplashCodeId());
                    AdSettings.setVideoCodeId(model.getVideoCodeId());
                    AdSettings.setDialogCodeId(model.getDialogCodeId());
                    AdSettings.setBannerCodeId(model.getBannerCodeId());
                    // Each channel compares its own response field with the fixed string: a match
                    // disables ads and anything else enables them. A channel name not listed here
                    // leaves adDisabled as it was.
                    switch (App.getInstance().getString(R.string.app_channel_name)) {
                        case "three":
                            AdSettings.adDisabled = "1.9.4".equalsIgnoreCase(model.getThree());
                            break;
                        case "harmony":
                            AdSettings.adDisabled = "1.9.4".equalsIgnoreCase(model.getHarmony());
                            break;
                        case "huawei":
                            AdSettings.adDisabled = "1.9.4".equalsIgnoreCase(model.getHuawei());
                            break;
                        case "honor":
                            AdSettings.adDisabled = "1.9.4".equalsIgnoreCase(model.getHonor());
                            break;
                        case "xiaomi":
                            AdSettings.adDisabled = "1.9.4".equalsIgnoreCase(model.getXiaomi());
                            break;
                        case "oppo":
                            AdSettings.adDisabled = "1.9.4".equalsIgnoreCase(model.getOppo());
                            break;
                        case "vivo":
                            AdSettings.adDisabled = "1.9.4".equalsIgnoreCase(model.getVivo());
                            break;
                        case "baidu":
                            AdSettings.adDisabled = "1.9.4".equalsIgnoreCase(model.getBaidu());
                            break;
                        case "tecent":
                            AdSettings.adDisabled = "1.9.4".equalsIgnoreCase(model.getTencent());
                            break;
                        case "official":
                            AdSettings.adDisabled = "1.9.4".equalsIgnoreCase(model.getOfficial());
                            break;
                    }
                    // closeAd of 1 overrides the per-channel result above, so ads stay off
                    // whatever the switch decided.
                    if (model.getCloseAd() == 1) {
                        AdSettings.adDisabled = true;
                    }
                    AdSettings.adMode = model.getVacationNormal();
                    AdSettings.adMode = model.getAdGeneralMode();
                    // A value of 1 turns the splash off; any other value, including 0, leaves it
                    // on.
                    AdSettings.splashEnabled = model.getIsShowSplashAd() != 1;
                    // A null id, or one of five characters or fewer, is ignored and the existing
                    // AppConfig.umengId stays.
                    if (model.getUmengId() != null && model.getUmengId().length() > 5){
                        AppConfig.umengId = model.getUmengId();
                    }
                }
                startAdFlow();
            }

            public void onError(Throwable e) {
                // Starting at 1, the first error makes the count 2 and refetches, and the second
                // makes it 3 and refetches. The third sees 3 > 2 and goes on with whatever
                // AdSettings already holds.
                if (retryCount > 2) {
                    startAdFlow();
                    return;
                }
                retryCount++;
                fetchAdConfig();
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Always asks for a splash; init passes false directly to scheduleAdInit when ads are switched
     * off locally.
     */
    private void startAdFlow() {
        scheduleAdInit(true);
    }

    private void scheduleAdInit(boolean showSplash) {
        // An empty splash id disables ads as a whole, not only the splash, so banners are skipped
        // too.
        if (TextUtils.isEmpty(AdSettings.getSplashCodeId())) {
            AdSettings.adDisabled = true;
        }
        // SDK start is put off by 500 ms and runs on the main thread.
        new Handler(getMainLooper()).postDelayed(() -> initAdSdk(showSplash), 500);
    }
    /**
     * Removing the exit animation applies to every finish here, including the brought-to-front
     * exit in init.
     */
    @Override
    public void finish() {
        super.finish();
        // 禁用退出动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void init() {
        // 已有任务栈被带到前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Clearing the ad timestamps to 0 means the first banner shows at once, since the 2-minute
        // check in AdActivity then compares against 0.
        UserManager.getInstance().setChecked(false);
        AdActivity.lastAdTime = 0;
        AdActivity.lastBannerAdTime = 0;

        // Pending AppConfig setup runs before the config request is sent.
        if (AppConfig.initPending) {
            AppConfig.runPendingInit();
        }
        // 启动应用时获取最新的广告配置
        if (AdSettings.adEnabled) {
            fetchAdConfig();
        } else {
            // With ads switched off locally the SDK is still started, but no splash is requested.
            scheduleAdInit(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onDestroy() {
        // Detaches any splash ad view from the container before the activity is torn down.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
