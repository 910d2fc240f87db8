/*
 * Pairs a monograph type with a monograph page, defaulting to CONDITION and TOC, and can travel
 * either as a kotlinx serializable value or as a Parcelable.
 */
package com.welrafen.conversationalai.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class MonographContext(
    val type: MonographType = MonographType.CONDITION,
    val page: MonographPage = MonographPage.TOC
): Parcelable{
    /**
     * Reads type then page in the order writeToParcel writes them; valueOf throws if a stored name
     * no longer matches an enum constant.
     */
    constructor(parcel: Parcel) : this(
        MonographType.valueOf(parcel.readString()!!),
        MonographPage.valueOf(parcel.readString()!!)
    )
    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
       dest.writeString(type.name)
        dest.writeString(page.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MonographContext> = object : Parcelable.Creator<MonographContext> {
            override fun createFromParcel(parcel: Parcel): MonographContext {
                return MonographContext(parcel)
            }

            override fun newArray(size: Int): Array<MonographContext?> {
                return arrayOfNulls(size)
            }
        }
    }


}
