// Stand-in for the 7moor customer-service SDK (not served by any registry; plain, no network): the image loader the app
// supplies to the chat screens.
package com.moor.imkf.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IMoorImageLoader {
    void loadImage(boolean oriImg, boolean gif, String imageUrl, ImageView imageView, int width, int height, float corner,
                   Drawable placeholderDrawable, Drawable errorDrawable, IMoorImageLoaderListener listener);

    void loadVideoImage(String url, ImageView imageView, int width, int height, int frame, float corner,
                        IMoorImageLoaderListener listener);

    void clear(ImageView view);
}
