// Stand-in for AndroidPicker's WheelPicker (not served by any registry): one option wheel with a
// label beside it, usable from XML.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

public class OptionWheelLayout extends LinearLayout {
    private final WheelView wheelView;
    private final TextView labelView;

    /**
     * In this stub the AttributeSet reaches only LinearLayout, while the library's wheel layout
     * reads its wheel styling attributes from it.
     */
    public OptionWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        wheelView = new WheelView(context);
        labelView = new TextView(context);
        addView(wheelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<?> data) {
        wheelView.setData(data);
    }

    public void setDefaultValue(Object value) {
        wheelView.setDefaultValue(value);
    }

    public WheelView getWheelView() {
        return wheelView;
    }

    public TextView getLabelView() {
        return labelView;
    }
}
