package com.raltelor.android.drugs.model

import com.raltelor.android.contentviewer.CrossLink
import java.io.Serializable

/**
 * A titled part of a monograph section: its lines ([listItems2]) and titled subsections below it. Written
 * from its callers.
 */
class DrugMonographSection : Serializable {
    var title: String = ""
    var listItems2: MutableList<subSection> = ArrayList()
    var subsections: MutableList<DrugMonographSection>? = ArrayList()

    /**
     * This part's lines and those the parser keeps in its subsections, in order (the older section screen,
     * activity.drugs.DrugSectionActivity, lists them).
     */
    val subSectionItems: List<subSection>
        get() = headedLines().map { it.second }

    /**
     * The heading over each of [subSectionItems]: a subsection's title at its first line, "a" (no heading) at the
     * lines after it, "" before any titled subsection.
     */
    val subSectionTitle: List<String>
        get() = headedLines().map { it.first }

    private fun headedLines(): List<Pair<String, subSection>> {
        val lines = ArrayList<Pair<String, subSection>>()
        var heading = ""
        fun add(section: DrugMonographSection) {
            for (line in section.listItems2) {
                if (line.item.isNullOrEmpty()) continue
                lines.add(heading to line)
                if (heading.isNotEmpty()) heading = "a"
            }
            for (subsection in section.subsections.orEmpty()) {
                if (subsection.title.isNotEmpty()) heading = subsection.title
                add(subsection)
            }
        }
        add(this)
        return lines
    }

    /** One line of text, with the content it links to (a calculator, by its id). */
    @Suppress("ClassName")
    class subSection : Serializable {
        @JvmField
        var item: String? = null
        @JvmField
        var title: String = ""
        @JvmField
        var crossLinkType: CrossLink.Type? = null
        @JvmField
        var crossLinkId: String? = null
    }
}
