/*
 * Copies the FrameLayout with id splash_container from the source view into
 * LauncherActivity.mSplashContainer, throwing if it is absent or of another type; unbind releases
 * nothing.
 */
package com.zenveza.calculate.qsix.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenveza.calculate.qsix.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    @UiThread
    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
