/*
 * Parcelable icon/title pair for a geometry type, where icon holds a resource id. The companion
 * offers a Parcel creator and a fixed catalogue built by getAll().
 */
package com.zenveza.calculate.qsix.entity

import android.os.Parcel
import android.os.Parcelable
import com.zenveza.calculate.qsix.R

class GeometryCalcTypeModel(
        var icon: Int,
        var title: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order of the int icon and then the title string must match the reads in
        // createFromParcel.
        dest.writeInt(icon)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeometryCalcTypeModel> = object : Parcelable.Creator<GeometryCalcTypeModel> {
            override fun createFromParcel(source: Parcel): GeometryCalcTypeModel = GeometryCalcTypeModel(source.readInt(), source.readString()!!)
            override fun newArray(size: Int): Array<GeometryCalcTypeModel?> = arrayOfNulls(size)
        }

        /**
         * Builds fresh instances on every call: seven arrays of three entries each, 21 in total,
         * in the order they are listed. Every icon named plane_ comes before any named three_.
         * Each inner array has exactly three items, so code that walks it by row can expect three
         * per row. Adding a type means either adding it to a row or starting a new row.
         */
        fun getAll() = arrayListOf(
                arrayOf(GeometryCalcTypeModel(R.mipmap.plane_triangle, "三角形"),
                        GeometryCalcTypeModel(R.mipmap.plane_right_triangle, "直角三角形"),
                        GeometryCalcTypeModel(R.mipmap.plane_square, "长方形")),
                arrayOf(GeometryCalcTypeModel(R.mipmap.plane_sector, "圆弧形"),
                        GeometryCalcTypeModel(R.mipmap.plane_circle, "圆形"),
                        GeometryCalcTypeModel(R.mipmap.plane_regular_polygon, "正多边形")),
                arrayOf(GeometryCalcTypeModel(R.mipmap.plane_parallelogram, "平行四边形"),
                        GeometryCalcTypeModel(R.mipmap.plane_scalene, "椭圆"),
                        GeometryCalcTypeModel(R.mipmap.plane_sphere, "球体")),
                arrayOf(GeometryCalcTypeModel(R.mipmap.plane_icephoration, "梯形"),
                        GeometryCalcTypeModel(R.mipmap.plane_rhomb, "菱形"),
                        GeometryCalcTypeModel(R.mipmap.plane_annulus, "圆环")),
                arrayOf(GeometryCalcTypeModel(R.mipmap.plane_anysquare, "任意四边形"),
                        GeometryCalcTypeModel(R.mipmap.three_square, "正方体"),
                        GeometryCalcTypeModel(R.mipmap.three_rectangle, "长方体")),
                arrayOf(GeometryCalcTypeModel(R.mipmap.three_cylinder, "圆柱"),
                        GeometryCalcTypeModel(R.mipmap.three_prone, "圆锥"),
                        GeometryCalcTypeModel(R.mipmap.three_prone2, "圆台")),
                arrayOf(GeometryCalcTypeModel(R.mipmap.three_pyramid1, "楔体"),
                        GeometryCalcTypeModel(R.mipmap.three_pyramid2, "棱锥"),
                        GeometryCalcTypeModel(R.mipmap.three_pyramid, "梯形体"))
        )
    }
}
