// Stand-in for the survey SDK's matrix display-logic group (absent): a row and the columns chosen in it.
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.surveyLogic.single.SurveyLogicSingleCondition
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MatrixDisplayLogicGroup(
    @SerialName("row_id") val rowId: Long,
    val condition: SurveyLogicSingleCondition,
    @SerialName("value") val columnIds: List<Long>,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(rowId)
        parcel.writeString(condition.name)
        parcel.writeLongArray(columnIds.toLongArray())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatrixDisplayLogicGroup> = object : Parcelable.Creator<MatrixDisplayLogicGroup> {
            override fun createFromParcel(parcel: Parcel) = MatrixDisplayLogicGroup(
                parcel.readLong(),
                SurveyLogicSingleCondition.valueOf(parcel.readString()!!),
                parcel.createLongArray()!!.toList(),
            )

            override fun newArray(size: Int): Array<MatrixDisplayLogicGroup?> = arrayOfNulls(size)
        }
    }
}
