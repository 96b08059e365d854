/*
 * Global, mutable ad settings kept in static fields. LauncherActivity fills the ids and flags from
 * the server response, and AdSdkHelper, AdManager and AdActivity read them.
 */
package com.zenveza.calculate.qsix.ad;

import com.zenveza.calculate.qsix.App;
import com.zenveza.calculate.qsix.R;

public  class AdSettings {
    /**
     * Read by AdActivity, where a value of 5 suppresses banners; it is overwritten from the server
     * response.
     */
    public static int adMode = 1;
    private static String appId = "YOUR_APP_ID";
    private static String splashCodeId = "YOUR_SPLASH_CODE_ID";
    private static String bannerCodeId = "YOUR_BANNER_CODE_ID";

    /**
     * Local master switch: false skips the config request and banners and makes the launcher skip
     * the splash.
     */
    public static boolean adEnabled = true; // 是否启用广告功能
    /**
     * Runtime flag, set by SDK failure, an empty splash id or the server response.
     */
    public static boolean adDisabled = false; // 是否禁用广告
    public static boolean splashEnabled = true; // 是否启用闪广

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static void setSplashCodeId(String id) {
        splashCodeId = id;
    }

    public static void setDialogCodeId(String id) {}

    public static void setVideoCodeId(String id) {}

    public static void setBannerCodeId(String id) {
        bannerCodeId = id;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static boolean isHuaweiChannel() {
        return "huawei".equals(App.getInstance().getString(R.string.app_channel_name));
    }
}
