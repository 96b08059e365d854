/*
 * A dialog that back and outside taps cannot cancel; its positive button takes the caller's
 * background and calls event with 1, ignoring repeat clicks within 200 ms.
 */
package com.zenveza.calculate.qsix.dialog

import android.app.Dialog
import android.content.Context
import androidx.annotation.DrawableRes
import com.zenveza.calculate.qsix.R
import kotlinx.android.synthetic.main.dialog_vip_expire.*

class VipExpireDialog(context: Context, @DrawableRes backgroundRes: Int, event: (Int) -> Unit = { println(it) }) : Dialog(context, R.style.dialog_basic) {
    init {
        // The layout must be set before tvPositive is used, since the synthetic lookup reads views
        // from the inflated content.
        setContentView(R.layout.dialog_vip_expire)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        tvPositive.setBackgroundResource(backgroundRes)
        tvPositive.setOnClickListener(ThrottledClickListener(tvPositive,200,event))
    }
}
