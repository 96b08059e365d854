// Stand-in for the Pangle ad SDK (not served by any registry; plain, no network): a banner placeholder
// that renders at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private final Context context;
    private View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        this.context = context;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** The placeholder does not rotate. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The placeholder offers no dislike choice. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        if (listener != null) {
            // Passes 0 by 0 and never calls onAdShow; the Pangle SDK passes the rendered size and
            // reports the show.
            listener.onRenderSuccess(getExpressAdView(), 0f, 0f);
        }
    }

    public View getExpressAdView() {
        if (view == null) {
            view = TTAdNative.placeholder(context, "横幅广告占位");
        }
        return view;
    }
}
