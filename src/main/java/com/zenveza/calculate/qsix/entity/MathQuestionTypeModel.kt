/*
 * Parcelable holder of a title with done, count and type integers, written to the Parcel and read
 * back in that order.
 */
package com.zenveza.calculate.qsix.entity

import android.os.Parcel
import android.os.Parcelable

class MathQuestionTypeModel(
        var title: String,
        var done: Int,
        var count: Int,
        var type: Int
) : Parcelable {

    /**
     * Builds an empty title with all three counters at 0.
     */
    constructor() : this("", 0, 0, 0)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(done)
        dest.writeInt(count)
        dest.writeInt(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MathQuestionTypeModel> = object : Parcelable.Creator<MathQuestionTypeModel> {
            // The reads mirror writeToParcel exactly: the title first, then done, count and type.
            // !! throws if the title read back is null.
            override fun createFromParcel(source: Parcel): MathQuestionTypeModel = MathQuestionTypeModel(source.readString()!!, source.readInt(), source.readInt(), source.readInt())
            override fun newArray(size: Int): Array<MathQuestionTypeModel?> = arrayOfNulls(size)
        }
    }
}
