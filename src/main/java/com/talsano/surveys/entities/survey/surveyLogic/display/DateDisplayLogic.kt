/*
 * Holds a display rule that compares dates: the point id, the answer type, the operator that joins
 * its groups, and the list of date groups. JSON uses the @SerialName keys, and Android parcels use
 * writeToParcel and Creator. Creator must read fields in the exact order writeToParcel writes
 * them, so the two change together.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DateDisplayLogic(
    @SerialName("point_id")
    override val pointId: Long,
    @SerialName("answer_type")
    override val answerType: SurveyAnswerType,
    @SerialName("group_operator")
    override val groupOperator: SurveyLogicOperator,
    @SerialName("groups")
    val groups: List<DateDisplayLogicGroup>
) : DisplayLogic() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(pointId)
            // Enums travel as their names; on read, valueOf throws if the name is not a constant
            // of the enum.
            writeString(answerType.name)
            writeString(groupOperator.name)
            // The count goes before the groups so the reader knows how many records follow; two
            // groups give the int 2, then two group records.
            writeInt(groups.size)
            // Each group writes its own fields inline in this same parcel, and Creator reads them
            // back with DateDisplayLogicGroup.CREATOR.
            groups.forEach { it.writeToParcel(this, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateDisplayLogic> = Creator()
    }

    class Creator : Parcelable.Creator<DateDisplayLogic> {

        override fun createFromParcel(parcel: Parcel): DateDisplayLogic = DateDisplayLogic(
            pointId = parcel.readLong(),
            answerType = SurveyAnswerType.valueOf(parcel.readString()!!),
            groupOperator = SurveyLogicOperator.valueOf(parcel.readString()!!),
            groups = parcel.readInt().let { size ->
                ArrayList<DateDisplayLogicGroup>(size).apply {
                    // Reads exactly the stored count of group records; a count of zero gives an
                    // empty list.
                    repeat(size) {
                        add(DateDisplayLogicGroup.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        )

        override fun newArray(size: Int): Array<DateDisplayLogic?> {
            return arrayOfNulls(size)
        }
    }
}
