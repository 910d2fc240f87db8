/*
 * Holds one condition with its list of Long values for a single-choice display rule, serializable
 * via kotlinx.serialization and parcelable by hand. writeToParcel emits the condition name, the
 * value count and each value, and Creator reads that same sequence. SingleChoiceDisplayLogic
 * relies on this when it nests groups inside its own parcel.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyLogicSingleCondition
import kotlinx.serialization.Serializable

@Serializable
data class SingleChoiceDisplayLogicGroup(
    val condition: SurveyLogicSingleCondition,
    val value: List<Long>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(condition.name)
        // Writing the size first lets the reader rebuild the list; for example, [3, 7] is written
        // as 2, 3, 7.
        parcel.writeInt(value.size)
        for (v in value) {
            parcel.writeLong(v)
        }
    }

    class Creator : Parcelable.Creator<SingleChoiceDisplayLogicGroup> {
        override fun createFromParcel(`in`: Parcel): SingleChoiceDisplayLogicGroup {
            val condition = SurveyLogicSingleCondition.valueOf(`in`.readString()!!)

            val valueSize = `in`.readInt()

            val value = List(valueSize) {
                `in`.readLong()
            }

            return SingleChoiceDisplayLogicGroup(condition, value)
        }

        override fun newArray(size: Int): Array<SingleChoiceDisplayLogicGroup?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleChoiceDisplayLogicGroup> = Creator()
    }
}
