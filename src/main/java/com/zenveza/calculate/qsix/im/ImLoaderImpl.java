/*
 * Implements the chat SDK's image-loading interface with Glide, using the application context the
 * SDK provides at construction. GIF requests download the file on a new thread and hand the cached
 * file to the listener. Other images load into the view with a placeholder, an error image and
 * optional rounding and size, either as a drawable for original viewing or as a bitmap through
 * ImageTarget, which forwards events to the listener. Video thumbnails load a single frame, and
 * clear cancels a view's load.
 */
package com.zenveza.calculate.qsix.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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

    public ImLoaderImpl() {
        context = YKFUtils.getInstance().getApplication();
    }


    @Override
    @SuppressLint("CheckResult")
    public void loadImage(boolean oriImg, boolean gif, String imageUrl, ImageView imageview, int width, int height, float corner, Drawable placeholderDrawable, Drawable errorDrawable, IMoorImageLoaderListener imgListener) {
        // Nothing is loaded while there is no context; loadVideoImage and clear do the same.
        if (context == null) return;
        if (gif) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // future.get blocks until the download ends, which is why this runs on its own
                    // thread; as a result, the listener is called on that background thread.
                    Future<File> future = Glide.with(context).downloadOnly().load(imageUrl).error(R.drawable.ykfsdk_image_download_fail_icon).submit();
                    try {
                        File cacheFile = future.get();
                        if (imgListener != null) {
                            imgListener.onResourceReady(cacheFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (imgListener != null) {
                            imgListener.onLoadFailed(null);
                        }
                    }
                }
            }).start();
        } else {
            RequestOptions requestOptions = new RequestOptions().centerCrop().dontAnimate();
            // Caller-supplied placeholder and error drawables take priority over the SDK's default
            // images.
            if (placeholderDrawable != null) {
                requestOptions.placeholder(placeholderDrawable);
            } else {
                requestOptions.placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg);
            }
            if (errorDrawable != null) {
                requestOptions.error(errorDrawable);
            } else {
                requestOptions.error(R.drawable.ykfsdk_image_download_fail_icon);
            }
            // Rounding is added only for a positive radius, which is passed through dp2px first; a
            // radius of 0 leaves the corners square.
            if (corner > 0) {
                requestOptions = requestOptions.apply(RequestOptions.bitmapTransform(new RoundedCorners(MoorDensityUtil.dp2px(corner))));
            }

            if (oriImg) {
                // oriImg：查看原图
                requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
                // This path loads straight into the view, so the listener receives no events.
                Glide.with(context).asDrawable().load(imageUrl).apply(requestOptions).into(imageview);
            } else {
                requestOptions.centerCrop();
                // The size is overridden only when both values are non-zero, so 200 by 0 keeps
                // Glide's own sizing.
                if (width != 0 && height != 0) {
                    requestOptions.override(width, height);
                }
                // A custom target lets the listener receive start, completion and failure events.
                Glide.with(context).asBitmap().load(imageUrl).apply(requestOptions)
                        .into(new ImageTarget(imageview, imgListener));
            }
        }
    }

    @Override
    public void loadVideoImage(String url, ImageView imageView, int width, int height, int frame, float corner, IMoorImageLoaderListener imgListener) {
        if (context == null) return;
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg).error(R.drawable.ykfsdk_image_download_fail_icon)
                .dontAnimate();
        // Glide's frame option picks the frame by time in microseconds.
        Glide.with(context).load(url).frame(frame).apply(requestOptions)
                .into(imageView);
    }

    @Override
    public void clear(ImageView view) {
        if (context == null) return;
        // Cancels any pending load for the view and releases what Glide holds for it.
        Glide.with(context).clear(view);
    }


}
