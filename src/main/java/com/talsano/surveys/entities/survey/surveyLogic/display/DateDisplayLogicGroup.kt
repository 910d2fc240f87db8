/*
 * Holds one date condition and its string values inside a DateDisplayLogic. Its parcel form is the
 * condition's enum name followed by the string list, and Creator reads them back in that order.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.surveyLogic.date.SurveyLogicDateCondition
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DateDisplayLogicGroup(
    @SerialName("condition")
    val condition: SurveyLogicDateCondition,
    @SerialName("value")
    val value: List<String>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(condition.name)
            // writeStringList stores a count and then the strings, which createStringArrayList
            // reads back, so an empty list comes back empty.
            writeStringList(value)
        }
    }

    companion object {
        /**
         * DateDisplayLogic's Creator uses this to read each nested group from the parent's parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DateDisplayLogicGroup> = Creator()
    }

    class Creator : Parcelable.Creator<DateDisplayLogicGroup> {

        /**
         * A null name fails at !!, and a name that is not a constant of SurveyLogicDateCondition
         * fails in valueOf.
         */
        override fun createFromParcel(parcel: Parcel): DateDisplayLogicGroup = DateDisplayLogicGroup(
            condition = SurveyLogicDateCondition.valueOf(parcel.readString()!!),
            value = parcel.createStringArrayList()!!
        )

        override fun newArray(size: Int): Array<DateDisplayLogicGroup?> {
            return arrayOfNulls(size)
        }
    }
}
