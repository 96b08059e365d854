/*
 * Static helpers that read the given Context's display metrics on every call and turn pixel widths
 * into dp by dividing by the density.
 */
package com.zenveza.calculate.qsix.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp, as the ad requests need them.
 */
public class DisplayUtils {
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dp(context, getScreenWidth(context));
    }

    public static float px2dp(Context context, int px) {
        // 1080 px at density 3.0 gives 360 dp; the float result is not rounded.
        return px / metrics(context).density;
    }
}
