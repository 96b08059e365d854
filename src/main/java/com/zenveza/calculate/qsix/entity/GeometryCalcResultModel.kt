/*
 * Parcelable title/value pair; the string fields are written and read back in the same order,
 * title first.
 */
package com.zenveza.calculate.qsix.entity

import android.os.Parcel
import android.os.Parcelable

class GeometryCalcResultModel(
        var title: String,
        var value: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeometryCalcResultModel> = object : Parcelable.Creator<GeometryCalcResultModel> {
            // The !! assertions throw a NullPointerException if a null string is read back.
            override fun createFromParcel(source: Parcel): GeometryCalcResultModel = GeometryCalcResultModel(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int): Array<GeometryCalcResultModel?> = arrayOfNulls(size)
        }
    }
}
