/*
 * Holds matrix display logic: kotlinx serialization maps it to snake_case JSON keys, and it is
 * also parcelled by hand. writeToParcel writes the point id, the answer type name, the operator
 * name, the group count and then each group. The Creator must read those values back in exactly
 * that order.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.SurveyAnswerType
import com.talsano.surveys.entities.survey.surveyLogic.SurveyLogicOperator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MatrixDisplayLogic(
    @SerialName("point_id") override val pointId: Long,
    @SerialName("answer_type") override val answerType: SurveyAnswerType,
    @SerialName("group_operator") override val groupOperator: SurveyLogicOperator,
    val groups: List<MatrixDisplayLogicGroup>
) : DisplayLogic(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(pointId)
        parcel.writeString(answerType.name)
        parcel.writeString(groupOperator.name)
        // The group count goes before the groups so the reader knows how many group records
        // follow. For example, two groups are written as 2 followed by two group records.
        parcel.writeInt(groups.size)
        groups.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatrixDisplayLogic> = Creator()
    }

    class Creator : Parcelable.Creator<MatrixDisplayLogic> {
        override fun createFromParcel(parcel: Parcel): MatrixDisplayLogic {
            // Enums are rebuilt with valueOf, which throws on an unknown name; `!!` throws if a
            // string read back is null.
            return MatrixDisplayLogic(
                parcel.readLong(),
                SurveyAnswerType.valueOf(parcel.readString()!!),
                SurveyLogicOperator.valueOf(parcel.readString()!!),
                mutableListOf<MatrixDisplayLogicGroup>().apply {
                    // A count of 0 gives an empty list.
                    repeat(parcel.readInt()) {
                        add(MatrixDisplayLogicGroup.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        /**
         * The entries stay null until the caller fills them.
         */
        override fun newArray(size: Int): Array<MatrixDisplayLogic?> {
            return arrayOfNulls(size)
        }
    }
}
