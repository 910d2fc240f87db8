/*
 * Holds one range condition with its list of Long values, read from the JSON keys "condition" and
 * "value". writeToParcel writes the condition name, the value count, and then each value, and
 * Creator reads them back in the same order.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.surveyLogic.range.SurveyLogicRangeCondition
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RangeDisplayLogicGroup(
    @SerialName("condition")
    val condition: SurveyLogicRangeCondition,
    @SerialName("value")
    val value: List<Long>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(condition.name)
        // Groups sit back-to-back in the parent's parcel, so the count must match the values
        // written; otherwise the next group would read from the wrong position.
        parcel.writeInt(value.size)
        for (number in value) {
            parcel.writeLong(number)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RangeDisplayLogicGroup> = Creator()
    }

    class Creator : Parcelable.Creator<RangeDisplayLogicGroup> {
        override fun createFromParcel(parcel: Parcel): RangeDisplayLogicGroup {
            val condition = SurveyLogicRangeCondition.valueOf(parcel.readString()!!)
            val valuesCount = parcel.readInt()
            // With two values, the reader reads 2, then two longs, leaving the parcel positioned
            // at the next group.
            val values = ArrayList<Long>(valuesCount)
            for (i in 0 until valuesCount) {
                values += parcel.readLong()
            }
            return RangeDisplayLogicGroup(condition, values)
        }

        override fun newArray(size: Int): Array<RangeDisplayLogicGroup?> {
            return arrayOfNulls(size)
        }
    }
}
