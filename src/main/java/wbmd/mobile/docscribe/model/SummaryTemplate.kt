/*
 * Holds a summary template (id, name, instructions, sections and a custom flag) that Gson maps by
 * the serialized names and that moves between Android components as a Parcelable. writeToParcel
 * and Creator.createFromParcel must handle the fields in the same order, with nested sections
 * written and read through TemplateSection's own parcel code.
 */
package wbmd.mobile.docscribe.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SummaryTemplate(
    @SerializedName("templateId") val templateId: Int,
    @SerializedName("templateName") val templateName: String,
    @SerializedName("customInstructions") val customInstructions: String = "",
    @SerializedName("sections") val sections: List<TemplateSection> = emptyList(),
    val isCustom: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // Field order here must match createFromParcel exactly; the section count comes before the
        // sections so the reader knows how many to read, e.g. two sections give 2 followed by each
        // section's id and name.
        parcel.writeInt(templateId)
        parcel.writeString(templateName)
        parcel.writeString(customInstructions)
        parcel.writeInt(sections.size)
        sections.forEach {
            it.writeToParcel(parcel, flags)
        }
        // The flag is written as an int, 1 for true and 0 for false.
        parcel.writeInt(if (isCustom) 1 else 0)
    }

    class Creator : Parcelable.Creator<SummaryTemplate> {
        override fun createFromParcel(parcel: Parcel): SummaryTemplate {
            val templateId = parcel.readInt()
            // !! throws NullPointerException if the parcel holds a null string here.
            val templateName = parcel.readString()!!
            val customInstructions = parcel.readString()!!
            val sectionSize = parcel.readInt()
            val sections = ArrayList<TemplateSection>(sectionSize)

            for (i in 0 until sectionSize) {
                val section = TemplateSection.CREATOR.createFromParcel(parcel)
                sections.add(section)
            }

            // Any non-zero value reads as true, not just 1.
            val isCustom = if (parcel.readInt() == 0) false else true

            return SummaryTemplate(templateId, templateName, customInstructions, sections, isCustom)
        }

        override fun newArray(size: Int): Array<SummaryTemplate?> {
            return arrayOfNulls(size)
        }
    }

    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<SummaryTemplate> = Creator()


        /**
         * Rebuilt on each access as the first local template; first() throws
         * NoSuchElementException if the list is empty.
         */
        val defaultTemplate: SummaryTemplate
            get() = getLocalTemplates(LocalSummaryTemplate.entries).first()
    }
}
