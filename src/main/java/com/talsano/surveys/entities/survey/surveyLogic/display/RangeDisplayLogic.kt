/*
 * Holds a display-logic rule for one survey point, made of range groups joined by a group
 * operator. kotlinx serialization reads it from snake_case JSON keys, and Parcelable lets it pass
 * between Android components. writeToParcel writes the point id, the answer type and operator
 * names, the group count, and then each group. Creator.createFromParcel reads these back in
 * exactly that order and hands each group to RangeDisplayLogicGroup's creator.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RangeDisplayLogic(
    @SerialName("point_id")
    override val pointId: Long,
    @SerialName("answer_type")
    override val answerType: SurveyAnswerType,
    @SerialName("group_operator")
    override val groupOperator: SurveyLogicOperator,
    @SerialName("groups")
    val groups: List<RangeDisplayLogicGroup>,
) : DisplayLogic() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(pointId)
        // Enums are written as their constant names and restored with valueOf, which throws on a
        // name it does not know, so renaming a constant breaks parcels written before the rename.
        parcel.writeString(answerType.name)
        parcel.writeString(groupOperator.name)
        // The count comes before the groups so the reader knows how many to read; an empty list
        // writes 0 and reads back as an empty list.
        parcel.writeInt(groups.size)
        for (rangeDisplayLogicGroup in groups) {
            rangeDisplayLogicGroup.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RangeDisplayLogic> = Creator()
    }

    class Creator : Parcelable.Creator<RangeDisplayLogic> {
        override fun createFromParcel(parcel: Parcel): RangeDisplayLogic {
            val pointId = parcel.readLong()
            val answerType = SurveyAnswerType.valueOf(parcel.readString()!!)
            val groupOperator = SurveyLogicOperator.valueOf(parcel.readString()!!)
            val groupsCount = parcel.readInt()
            val groupsList = ArrayList<RangeDisplayLogicGroup>(groupsCount)
            for (i in 0 until groupsCount) {
                groupsList += RangeDisplayLogicGroup.CREATOR.createFromParcel(parcel)
            }
            return RangeDisplayLogic(
                pointId,
                answerType,
                groupOperator,
                groupsList
            )
        }

        override fun newArray(size: Int): Array<RangeDisplayLogic?> {
            return arrayOfNulls(size)
        }
    }
}
