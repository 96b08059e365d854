package com.zenveza.calculate.qsix.ad;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenveza.calculate.qsix.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {
    // 广告关闭事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdClosedEvent adClosedEvent) {
        // Uses the shared name, so it matches only when the stored name is this fragment's class
        // name.
        if (this.getClass().getName().equals(AdActivity.currentAdActivityName)) {
            AdActivity.currentAdActivityName = null;
            resetAdState();
        }
    }

    /**
     * 重置广告状态，子类可以重写此方法
     */
    protected void resetAdState() {
        // 默认空实现，子类可以重写
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

}
