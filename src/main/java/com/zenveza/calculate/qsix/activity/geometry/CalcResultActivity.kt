/*
 * Shows a list of labelled geometry results passed in by other screens. A caller builds an
 * ArrayList of GeometryCalcResultModel and calls start, which puts it in the intent under the key
 * "Result". init then reads the list back under that same key and hands it to the adapter, so the
 * two keys must stay identical.
 */
package com.zenveza.calculate.qsix.activity.geometry

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenveza.calculate.qsix.R
import com.zenveza.calculate.qsix.ad.AdActivity
import com.zenveza.calculate.qsix.adapter.GeometryCalcResultAdapter
import com.zenveza.calculate.qsix.entity.GeometryCalcResultModel
import kotlinx.android.synthetic.main.activity_calc_result.*
import org.jetbrains.anko.startActivity

class CalcResultActivity : AdActivity() {
    companion object {
        fun start(context: Context?, result: ArrayList<GeometryCalcResultModel>) {
            // With a null context nothing is started and the call simply returns.
            context?.startActivity<CalcResultActivity>("Result" to result)
        }
    }

    private lateinit var mAdapter: GeometryCalcResultAdapter

    override fun getLayoutId() = R.layout.activity_calc_result

    override fun init() {
        topBar.setTitle("计算结果")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.updateBottomSeparatorColor(Color.parseColor("#BFBFBF"))

        mAdapter = GeometryCalcResultAdapter()
        // A default LinearLayoutManager stacks the result rows vertically, one per list entry.
        recycler_geometry_calc_result.layoutManager = LinearLayoutManager(mContext)
        recycler_geometry_calc_result.adapter = mAdapter

        val list = intent.getParcelableArrayListExtra<GeometryCalcResultModel>("Result")
        // A missing extra gives an empty list instead of null, so the screen opens with no rows
        // rather than failing.
        mAdapter.setNewInstance(list ?: arrayListOf())
    }
}
