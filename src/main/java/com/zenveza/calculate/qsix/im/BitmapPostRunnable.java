/*
 * Sets a loaded bitmap on the target's ImageView when run; ImageTarget posts it through the view
 * so the change happens on that view's UI thread.
 */
package com.zenveza.calculate.qsix.im;

import android.graphics.Bitmap;

class BitmapPostRunnable implements Runnable {
    final Bitmap bitmap;
    final ImageTarget target;

    BitmapPostRunnable(ImageTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.target.imageView.setImageBitmap(this.bitmap);
    }
}
