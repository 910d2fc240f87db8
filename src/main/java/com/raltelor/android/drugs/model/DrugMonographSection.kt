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
