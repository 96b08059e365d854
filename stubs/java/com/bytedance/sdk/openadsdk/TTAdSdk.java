// Stand-in for the Pangle ad SDK (not served by any registry; plain, no network): init and start
// are recorded, config updates logged; the ad manager hands out TTAdNative instances that load placeholders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;
    private static boolean ready;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return true;
    }

    /** Succeeds once init has been given a config. */
    public static void start(Callback callback) {
        if (config == null) {
            callback.fail(4000, "TTAdSdk.init was not called");
            return;
        }
        ready = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
        Log.i("TTAdSdk", "updateAdConfig " + adConfig.data);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
