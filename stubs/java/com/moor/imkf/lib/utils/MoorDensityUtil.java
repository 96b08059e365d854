// Stand-in for the 7moor customer-service SDK (not served by any registry; plain, no network): dp to px.
package com.moor.imkf.lib.utils;

import android.content.res.Resources;

public final class MoorDensityUtil {
    private MoorDensityUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
