/*
 * Lists the geometry calculation types and opens the calculator for a tapped type. The tap does
 * not open it directly. It stores the item and registers the ad listener, and the launch happens
 * later in resetAdState.
 */
package com.zenveza.calculate.qsix.activity

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.activity.geometry.BaseCalcActivity
import com.zenveza.calculate.qsix.ad.AdActivity
import com.zenveza.calculate.qsix.adapter.GeometryCalcTypeAdapter
import com.zenveza.calculate.qsix.entity.GeometryCalcTypeModel
import kotlinx.android.synthetic.main.activity_geometry_calc_type.*

/*** 几何计算的类型 */
class GeometryCalcTypeActivity : AdActivity() {
    private lateinit var adapter: GeometryCalcTypeAdapter
    // Holds the tapped item from the click until resetAdState launches it; null means nothing is
    // waiting.
    private var selectedModel:GeometryCalcTypeModel? = null

    // Does nothing beyond the base reset unless an item is waiting.
    override fun resetAdState() {
        super.resetAdState()
        selectedModel ?: return
        // The launch is posted to the view's message queue. The field is cleared afterwards so
        // that a later reset does not open the same screen again.
        topBar.post {
            BaseCalcActivity.launch(mContext, selectedModel!!)
            selectedModel = null
        }
    }

    override fun init() {
        topBar.setTitle("几何计算")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.updateBottomSeparatorColor(Color.parseColor("#BFBFBF"))

        adapter = GeometryCalcTypeAdapter()
        adapter.setItemClickListener(object : GeometryCalcTypeAdapter.ItemClickListener {
            override fun onItemClick(item: GeometryCalcTypeModel) {
                selectedModel = item
                // The screen is not opened here; it waits for resetAdState.
                registerAdListener()
            }
        })

        recycler_geometry_calc_type.layoutManager = LinearLayoutManager(mContext)
        recycler_geometry_calc_type.adapter = adapter
    }

    override fun getLayoutId(): Int = R.layout.activity_geometry_calc_type
}
