/*
 * Bridges a Glide bitmap request to an ImageView and the SDK listener. The bitmap is posted to the
 * view via BitmapPostRunnable rather than set directly, while listener callbacks run at once.
 * Either reference may be null, in which case it is skipped.
 */
package com.zenveza.calculate.qsix.im;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.moor.imkf.listener.IMoorImageLoaderListener;

/**
 * Receives bitmaps for non-original loads in ImLoaderImpl and forwards load events to the SDK
 * listener.
 */
class ImageTarget extends CustomTarget<Bitmap> {

    final ImageView imageView;
    final IMoorImageLoaderListener listener;


    ImageTarget(ImageView imageView, IMoorImageLoaderListener listener) {
        this.imageView = imageView;
        this.listener = listener;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (this.imageView != null) {
            // Posting defers setImageBitmap to the view's thread, while the listener is told of
            // completion right away, possibly before the image appears.
            this.imageView.post(new BitmapPostRunnable(this, resource));
        }

        if (this.listener != null) {
            this.listener.onLoadComplete(resource);
        }

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (this.listener != null) {
            this.listener.onLoadFailed(errorDrawable);
        }

    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
        if (this.listener != null) {
            this.listener.onLoadStarted(placeholderDrawable);
        }

    }
}
