/*
 * Every screen goes through the same onCreate order: the splash hook, then the platform setup,
 * then the layout from getLayoutId, ButterKnife binding, and only then init. Because init runs
 * last, subclasses may use bound views there. The class also keeps at most one loading dialog
 * open. On destroy it removes the EventBus registration, closes the dialog and releases the
 * bindings.
 */
package com.zenveza.calculate.qsix.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the layout, binds the views and calls init(); shows tips and a loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected Context mContext;
    protected Activity activity;
    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void init();

    protected void initSplashScreen() {
    }

    protected boolean isAdEnabled() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before any layout exists, so an override must not touch
        // views.
        initSplashScreen();
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        activity = this;
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        init();
    }

    public void registerEventBus() {
        // The check lets subclasses call this more than once without registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Closes a loading dialog that is still showing so it does not outlive the screen's
        // window.
        hideLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public void showTip(View anchor, String text) {
        Tips.show(this, anchor, text, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }

    public void showMessage(View anchor, String text) {
        Tips.show(this, anchor, text, QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }

    public void showTopBarMessage(View anchor, String text) {
        showMessage(anchor, text);
    }

    public void showTopBarTip(View anchor, String text) {
        showTip(anchor, text);
    }

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String text) {
        // Any earlier dialog is closed first. Repeated calls therefore never stack dialogs, and
        // hideLoading always closes the one that is showing.
        hideLoading();
        loadingDialog = Tips.loading(this, text);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void dismissLoading() {
        hideLoading();
    }
}
