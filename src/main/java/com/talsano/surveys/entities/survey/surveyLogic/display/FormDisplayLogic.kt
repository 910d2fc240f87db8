/*
 * Holds one survey point's display rule (point id, answer type, the operator joining its groups,
 * and the groups), read from JSON via kotlinx.serialization and passed between Android components
 * as a Parcel. writeToParcel and CREATOR must keep the same field order: id, answer type name,
 * operator name, group count, then each group.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FormDisplayLogic(
    @SerialName("point_id")
    override val pointId: Long,
    @SerialName("answer_type")
    override val answerType: SurveyAnswerType,
    @SerialName("group_operator")
    override val groupOperator: SurveyLogicOperator,
    @SerialName("groups")
    val groups: List<FormDisplayLogicGroup>
) : DisplayLogic() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(pointId)
        // Enums travel by constant name, so createFromParcel's valueOf throws if the name matches
        // no constant.
        writeString(answerType.name)
        writeString(groupOperator.name)
        // The count comes first so the reader knows how many groups follow.
        writeInt(groups.size)
        groups.forEach { it.writeToParcel(this, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormDisplayLogic> = object : Parcelable.Creator<FormDisplayLogic> {
            override fun createFromParcel(parcel: Parcel) = FormDisplayLogic(
                parcel.readLong(),
                SurveyAnswerType.valueOf(parcel.readString()!!),
                SurveyLogicOperator.valueOf(parcel.readString()!!),
                ArrayList<FormDisplayLogicGroup>().apply {
                    // Reads exactly the written count, handing each group to its own CREATOR in
                    // order.
                    repeat(parcel.readInt()) { add(FormDisplayLogicGroup.CREATOR.createFromParcel(parcel)) }
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<FormDisplayLogic>(size)
        }
    }
}
