/*
 * Shows the fixed version label and, only when AppConfig.showCustomerService is set, the
 * customer-service QQ number and working hours.
 */
package com.zenveza.calculate.qsix.activity

import android.annotation.SuppressLint
import android.view.View
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.api.AppConfig
import com.zenveza.calculate.qsix.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        tv_app_version.text = "V1.9.4"

        // Both views are set explicitly in each branch, so their visibility never depends on the
        // layout default.
        if (AppConfig.showCustomerService){
            tv_customer_service.visibility = View.VISIBLE
            tv_service_des.visibility = View.VISIBLE
            tv_customer_service.text = "客服QQ: ${AppConfig.serviceQq}"
            tv_service_des.text = "客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！"
        } else {
            tv_customer_service.visibility = View.GONE
            tv_service_des.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_about_us
}
