/*
 * Parcelable pair of a position and a done flag; done defaults to 0.
 */
package com.zenveza.calculate.qsix.entity

import android.os.Parcel
import android.os.Parcelable

class MathQuestionMenuModel @JvmOverloads constructor(var position: Int, var done: Int = 0) : Parcelable {
    constructor() : this(0)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
        dest.writeInt(done)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MathQuestionMenuModel> = object : Parcelable.Creator<MathQuestionMenuModel> {
            // Reads position and then done, the same order in which writeToParcel wrote them.
            override fun createFromParcel(source: Parcel): MathQuestionMenuModel = MathQuestionMenuModel(source.readInt(), source.readInt())
            override fun newArray(size: Int): Array<MathQuestionMenuModel?> = arrayOfNulls(size)
        }
    }
}
