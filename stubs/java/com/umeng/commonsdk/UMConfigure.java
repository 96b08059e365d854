// Stand-in for the Umeng analytics SDK (not served by any registry; plain, no network): logs the
// calls it is given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    private UMConfigure() {
    }

    /**
     * This stub only logs, while Umeng starts its SDK with this key and channel.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        Log.i(TAG, "submitPolicyGrantResult " + granted);
    }
}
