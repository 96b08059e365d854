// Stand-in for the Umeng analytics SDK (not served by any registry; plain, no network): logs the
// page collection mode and the errors it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("MobclickAgent", "setPageCollectionMode " + mode);
    }

    /**
     * This stub only logs, while Umeng uploads the error report.
     */
    public static void reportError(Context context, String error) {
        Log.e("MobclickAgent", "reportError " + error);
    }
}
