/*
 * The view is inflated from getLayoutId in onCreateView. The hooks run in order (init, setupViews,
 * setupAdapter) from onViewCreated, once the view exists. The EventBus registration lasts until
 * onDestroy rather than onDestroyView, so a subscriber can receive events while it has no view.
 */
package com.zenveza.calculate.qsix.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every tab and panel: inflates getLayoutId(), then calls init(), setupViews() and setupAdapter().
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void setupViews() {
    }

    protected void setupAdapter() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        setupViews();
        setupAdapter();
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void showTip(View anchor, String text) {
        // getActivity() is null once the fragment is detached; Tips.show then does nothing.
        Tips.show(getActivity(), anchor, text, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }
}
