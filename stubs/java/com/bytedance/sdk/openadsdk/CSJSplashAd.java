// Stand-in for the Pangle ad SDK (not served by any registry; plain, no network): a splash placeholder
// with a skip control that closes it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CSJSplashAd {
    /** The close type reported when the skip control is pressed. */
    public static final int CLOSE_TYPE_CLICK_SKIP = 1;

    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * Has no countdown and never calls onSplashAdShow; the Pangle splash reports its show and
     * closes itself when its countdown ends.
     */
    public void showSplashView(ViewGroup container) {
        Context context = container.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setGravity(Gravity.END);
        skip.setPadding(24, 24, 24, 24);
        skip.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClose(this, CLOSE_TYPE_CLICK_SKIP);
            }
        });
        root.addView(skip, new LinearLayout.LayoutParams(-1, -2));
        root.addView(TTAdNative.placeholder(context, "开屏广告占位"), new LinearLayout.LayoutParams(-1, 0, 1f));
        container.addView(root, new ViewGroup.LayoutParams(-1, -1));
    }
}
