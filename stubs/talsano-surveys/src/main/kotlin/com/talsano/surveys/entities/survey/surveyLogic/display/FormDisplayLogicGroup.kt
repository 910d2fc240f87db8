// Stand-in for the survey SDK's form display-logic group (absent): a form field and whether it was filled.
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyLogicSingleCondition
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FormDisplayLogicGroup(
    @SerialName("field_id") val fieldId: Long,
    val condition: SurveyLogicSingleCondition,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(fieldId)
        parcel.writeString(condition.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormDisplayLogicGroup> = object : Parcelable.Creator<FormDisplayLogicGroup> {
            override fun createFromParcel(parcel: Parcel) =
                FormDisplayLogicGroup(parcel.readLong(), SurveyLogicSingleCondition.valueOf(parcel.readString()!!))

            override fun newArray(size: Int): Array<FormDisplayLogicGroup?> = arrayOfNulls(size)
        }
    }
}
