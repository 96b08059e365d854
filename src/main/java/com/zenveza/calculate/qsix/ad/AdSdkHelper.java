/*
 * Wraps ad SDK start-up and the personalised-ads preference. initSdk runs TTAdSdk.init once, with
 * a config built from AdSettings.getAppId and the stored preference. It then reports readiness
 * through the caller's callback, either at once when the SDK is already ready or after
 * TTAdSdk.start finishes. The app id is read only when init runs, so it must be set before the
 * first successful init. The preference lives in SharedPreferences and is pushed to the running
 * SDK whenever it changes.
 */
package com.zenveza.calculate.qsix.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.zenveza.calculate.qsix.App;
import com.zenveza.calculate.qsix.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkHelper {
    /**
     * Holds TTAdSdk.init's result; while it is false, the next initSdk call tries init again.
     */
    private static boolean initialized = false;

    /**
     * Defaults to true when nothing has been stored.
     */
    public static boolean isPersonalAdsEnabled() {
        return App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", true);
    }

    public static void setPersonalAdsEnabled(boolean enabled) {
        App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("isOpen", enabled)
                .apply();
        // apply writes in the background, but the SDK is updated right away either way.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(buildPersonalAdsData(enabled)).build());
    }

    /**
     * For false this produces [{"name":"personal_ads_type","value":"0"}]; on a JSON error it
     * returns an empty string.
     */
    private static String buildPersonalAdsData(boolean enabled) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            jsonObject.put("value", enabled ? "1" : "0");
            jsonArray.put(jsonObject);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The custom controller returns false for each of its four queries, so the SDK is told not to
     * use phone state, the Android ID or external storage writes.
     */
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder().appId(AdSettings.getAppId())
                .directDownloadNetworkType()
                .data(buildPersonalAdsData(isPersonalAdsEnabled()))
                .allowShowNotify(true)
                .debug(false)
                .supportMultiProcess(false)
                .customController(new TTCustomController() {
                    @Override
                    public boolean alist() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }
                }).build();
    }

    private static void init(TTAdSdk.Callback callback) {
        if (!initialized) {
            initialized = TTAdSdk.init(App.getInstance(), buildConfig());
        }
        startSdk(callback);
    }

    /**
     * When the SDK is ready, success runs synchronously on the caller's thread; otherwise it runs
     * when start reports back, which is why LauncherActivity switches to the UI thread.
     */
    private static void startSdk(TTAdSdk.Callback callback) {
        if (TTAdSdk.isSdkReady()) {
            if (callback != null) {
                callback.success();
            }
        } else {
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void fail(int code, String msg) {
                    if (callback != null) {
                        callback.fail(code, msg);
                    }
                }

                @Override
                public void success() {
                    if (callback != null) {
                        callback.success();
                    }
                }
            });
        }
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static void initSdk(TTAdSdk.Callback callback) {
        init(callback);
    }

    /**
     * Both must hold: init can succeed before start completes, and isSdkReady is false in between.
     */
    public static boolean isInitialized() {
        return initialized && TTAdSdk.isSdkReady();
    }
    /**
     * True when the channel resource string equals one of the three listed names; the comparison
     * is case-sensitive.
     */
    public static Boolean isSpecialChannel(){

        String channelName = App.getInstance().getString(R.string.app_channel_name);
        // 定义特殊渠道的数组
        String[] specialChannels = {"vivo", "xiaomi", "baidu"};
        // 检查当前渠道是否是特殊渠道
        boolean isSpecialChannel = false;
        for (String channel : specialChannels) {
            if (channel.equals(channelName)) {
                isSpecialChannel = true;
                break;
            }
        }

        return isSpecialChannel;
    }
}
