/*
 * Describes one group of a multiple-choice display rule: a condition and a list of Long values. It
 * can be serialized with kotlinx or written to a Parcel. The Parcel layout is the condition name,
 * then the value count, then each value. It is written and read nested inside
 * MultipleChoiceDisplayLogic's parcel, so it must read back exactly what it writes.
 */
package com.talsano.surveys.entities.survey.surveyLogic.display

import android.os.Parcel
import android.os.Parcelable
import com.talsano.surveys.entities.survey.surveyLogic.multiple.SurveyLogicMultipleCondition
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

@Serializable
data class MultipleChoiceDisplayLogicGroup(
    val condition: SurveyLogicMultipleCondition,
    val value: List<Long>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(condition.name)
            // For example, value [4, 9] is written as int 2, long 4, long 9.
            writeInt(value.size)
            value.forEach { writeLong(it) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultipleChoiceDisplayLogicGroup> =
            object : Parcelable.Creator<MultipleChoiceDisplayLogicGroup> {
                override fun createFromParcel(source: Parcel): MultipleChoiceDisplayLogicGroup {
                    source.run {
                        // valueOf throws if the stored name is not a constant of
                        // SurveyLogicMultipleCondition.
                        val condition = SurveyLogicMultipleCondition.valueOf(readString()!!)
                        val valuesSize = readInt()
                        // The list is sized from the count, and then exactly that many longs are
                        // read into it, in write order.
                        val values = ArrayList<Long>(valuesSize)
                            .apply { repeat(valuesSize) { add(readLong()) } }

                        return MultipleChoiceDisplayLogicGroup(condition, values)
                    }
                }

                override fun newArray(size: Int): Array<MultipleChoiceDisplayLogicGroup?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
