package com.zenveza.calculate.qsix.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.v;
import com.bumptech.glide.request.h_2;
import com.m7.imkfsdk.R;
import com.moor.imkf.lib.utils.MoorDensityUtil;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.moor.imkf.utils.YKFUtils;

import java.io.File;
import java.util.concurrent.Future;

/*
 * 客服SDK 图片库支持
 */
public class ImLoaderImpl implements IMoorImageLoader {

    private final Context context;

    /**
     * Uses the SDK's application; context stays null if the SDK has none yet.
     */
    public ImLoaderImpl() {
        context = YKFUtils.getInstance().getApplication();
    }


    @Override
    @SuppressLint("CheckResult")
    public void loadImage(boolean oriImg, boolean gif, String imageUrl, ImageView imageview, int width, int height, float corner, Drawable placeholderDrawable, Drawable errorDrawable, IMoorImageLoaderListener imgListener) {
        // Nothing is loaded while there is no context.
        if (context == null) return;
        // GIFs load on a new thread because future.get() blocks until the result is ready; the
        // listener receives a File, and imageview is not set here.
        if (gif) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Future future = com.bumptech.glide.b.t(context).j().z0(imageUrl).h(R.drawable.ykfsdk_image_download_fail_icon).C0();
                    try {
                        File cacheFile = (File) future.get();
                        if (imgListener != null) {
                            imgListener.onResourceReady(cacheFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            h_2 requestOptions = new h_2().f().j();
            // Caller drawables take precedence over the SDK's default thumb and failure icons.
            if (placeholderDrawable != null) {
                requestOptions.W(placeholderDrawable);
            } else {
                requestOptions.V(R.drawable.ykfsdk_kf_pic_thumb_bg);
            }
            if (errorDrawable != null) {
                requestOptions.i(errorDrawable);
            } else {
                requestOptions.h(R.drawable.ykfsdk_image_download_fail_icon);
            }
            // Corner is in dp and converted to pixels; 0 or less means no rounding.
            if (corner > 0) {
                requestOptions = requestOptions.a(h_2.l0(new v(MoorDensityUtil.dp2px(corner))));
            }

            if (oriImg) {
                // oriImg：查看原图
                requestOptions.e(com.bumptech.glide.load.engine.h_2.c);
                com.bumptech.glide.b.t(context).k().z0(imageUrl).a(requestOptions).w0(imageview);
            } else {
                requestOptions.f();
                // A size is applied only when both sides are non-zero.
                if (width != 0 && height != 0) {
                    requestOptions.U(width, height);
                }
                // ImageTarget puts the bitmap on the view and reports events to the listener.
                com.bumptech.glide.b.t(context).e().z0(imageUrl).a(requestOptions)
                        .t0(new ImageTarget(this, imageview, imgListener));
            }
        }
    }

    @Override
    public void loadVideoImage(String url, ImageView imageView, int width, int height, int frame, float corner, IMoorImageLoaderListener imgListener) {
        h_2 requestOptions = new h_2().V(R.drawable.ykfsdk_kf_pic_thumb_bg).h(R.drawable.ykfsdk_image_download_fail_icon)
                .j();
        com.bumptech.glide.b.t(context).q(url).k(frame).a(requestOptions)
                .w0(imageView);
    }

    @Override
    public void clear(ImageView view) {
        com.bumptech.glide.b.t(context).l(view);
    }


}
