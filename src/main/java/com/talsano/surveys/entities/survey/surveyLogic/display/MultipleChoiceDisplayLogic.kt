/*
 * Holds a display rule for a multiple-choice survey point and carries it either through kotlinx
 * serialization, where the SerialName keys name the fields, or through an Android Parcel.
 * writeToParcel writes the point id, the two enum names, the group count and then each group in
 * turn. CREATOR reads the same fields back in that exact order and hands each group to
 * MultipleChoiceDisplayLogicGroup.CREATOR. A Parcel carries no field names, so any change to one
 * side's order must be made on the other too.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

@Serializable
data class MultipleChoiceDisplayLogic(
    @SerialName("point_id") override val pointId: Long,
    @SerialName("answer_type") override val answerType: SurveyAnswerType,
    @SerialName("group_operator") override val groupOperator: SurveyLogicOperator,
    val groups: List<MultipleChoiceDisplayLogicGroup>
) : DisplayLogic() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(pointId)
            // Enums are stored by constant name, so the reader's valueOf only accepts names that
            // still exist in the enum.
            writeString(answerType.name)
            writeString(groupOperator.name)
            // The count goes before the groups so the reader knows how many group records to read.
            writeInt(groups.size)
            groups.forEach { group -> group.writeToParcel(this, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultipleChoiceDisplayLogic> =
            object : Parcelable.Creator<MultipleChoiceDisplayLogic> {
                override fun createFromParcel(source: Parcel): MultipleChoiceDisplayLogic {
                    source.run {
                        val pointId = readLong()
                        // A null string fails at !! and an unknown name makes valueOf throw
                        // IllegalArgumentException.
                        val answerType = SurveyAnswerType.valueOf(readString()!!)
                        val groupOperator = SurveyLogicOperator.valueOf(readString()!!)
                        val groupSize = readInt()
                        val groups = ArrayList<MultipleChoiceDisplayLogicGroup>(groupSize)

                        // Each group read uses up exactly what its writeToParcel wrote, so the
                        // next read begins at the next group; for example, a count of 2 reads two
                        // group records.
                        repeat(groupSize) {
                            groups.add(
                                MultipleChoiceDisplayLogicGroup.CREATOR.createFromParcel(
                                    source
                                )
                            )
                        }

                        return MultipleChoiceDisplayLogic(
                            pointId,
                            answerType,
                            groupOperator,
                            groups
                        )
                    }
                }

                override fun newArray(size: Int): Array<MultipleChoiceDisplayLogic?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
