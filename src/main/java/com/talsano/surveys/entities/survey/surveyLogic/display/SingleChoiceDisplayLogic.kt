/*
 * Holds a display rule for a single-choice survey point and moves it through JSON via
 * kotlinx.serialization and through an Android Parcel. writeToParcel flattens the point id, two
 * enum names, a group count and then each group's own fields. Creator.createFromParcel must read
 * them back in exactly that order, handing each group to SingleChoiceDisplayLogicGroup.CREATOR.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SingleChoiceDisplayLogic(
    @SerialName("point_id") override val pointId: Long,
    @SerialName("answer_type") override val answerType: SurveyAnswerType,
    @SerialName("group_operator") override val groupOperator: SurveyLogicOperator,
    val groups: List<SingleChoiceDisplayLogicGroup>
) : DisplayLogic() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(pointId)
            // Enums travel as their name strings; on the read side valueOf throws if a name has no
            // matching constant.
            writeString(answerType.name)
            writeString(groupOperator.name)
            // The count goes before the groups so the reader knows how many to decode; an empty
            // list writes only 0.
            writeInt(groups.size)
            for (group in groups) {
                group.writeToParcel(parcel, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<SingleChoiceDisplayLogic> {
        override fun createFromParcel(`in`: Parcel): SingleChoiceDisplayLogic {
            val pointId = `in`.readLong()
            val answerType = SurveyAnswerType.valueOf(`in`.readString()!!)
            val groupOperator = SurveyLogicOperator.valueOf(`in`.readString()!!)

            val groupSize = `in`.readInt()

            // Builds exactly groupSize groups, each reading its condition, count and longs from
            // the parcel in turn, so the group format must match
            // SingleChoiceDisplayLogicGroup.writeToParcel.
            val groups = List(groupSize) {
                SingleChoiceDisplayLogicGroup.CREATOR.createFromParcel(`in`)
            }

            return SingleChoiceDisplayLogic(pointId, answerType, groupOperator, groups)
        }

        override fun newArray(size: Int): Array<SingleChoiceDisplayLogic?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleChoiceDisplayLogic> = Creator()
    }
}
