package com.raltelor.android.drugs.details.util

import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract

/** Where the infinite-scroll drug page places its ads. Written from its callers. */
object AdHelper {

    /**
     * Whether [section] shows the interaction checker's ads (the interactions section), and after which of its
     * rows an inline ad follows: after its last row, as the older section page adds one inline ad at its end.
     */
    fun resolveAdPosition(
        isInteraction: Boolean,
        section: DrugDetailsInfiniteScrollContract.DrugSectionData
    ): Pair<Boolean, List<Int>> {
        val last = section.subSections?.lastIndex ?: -1
        return Pair(isInteraction, if (isInteraction || last < 0) emptyList() else listOf(last))
    }
}
