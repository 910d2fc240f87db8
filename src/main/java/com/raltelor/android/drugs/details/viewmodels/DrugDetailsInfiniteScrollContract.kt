/*
 * Holds the state and the events for a drug details screen whose list of sections is paired with a
 * carousel of section titles.
 */
package com.raltelor.android.drugs.details.viewmodels

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.raltelor.android.drugs.details.datamodels.LineItem
import com.raltelor.android.drugs.details.views.DrugDetailItem

class DrugDetailsInfiniteScrollContract {

    /**
     * The defaults describe an empty, idle screen. sections is a SnapshotStateList, so Compose can
     * observe changes to its items even when the State object is not replaced.
     * sectionAutoScrollIndex starts at -1, which is outside every list index.
     */
    data class State(
        val sections: SnapshotStateList<DrugSectionData> = SnapshotStateList(),
        val carouselList: List<DrugSectionCarouselItem> = ArrayList(),
        val selectedCarouselIndex: Int = 0,
        val sectionAutoScrollIndex: Int = -1,
        val isLoading: Boolean = false,
        val isError:Boolean = false,
        val showFormulary:Boolean = false,
        val showPricing: Boolean = false,
        // The older screen's items (DrugSectionScreen); nothing fills them.
        val drugDetailItemList: List<DrugDetailItem>? = null
    )

    sealed class Event {

        object InitSections : Event()

        /**
         * currentIndex carries two indices as one Pair.
         */
        data class ChangeTab(
            val currentIndex: Pair<Int, Int>
        ) : Event()

        data class Dispose(val isConfigChangeRecreate: Boolean = false) : Event()

        data class SelectCarouselItem(
            val index: Int,
            val isSectionScrollStarted: Boolean = false
        ) : Event()

        /**
         * Informs view model that the section scroll is completed
         */
        object SectionScrollCompleted : Event()
    }

    /**
     * All fields are var, so equals and hashCode follow later changes. An entry kept in a hashed
     * collection can be lost after it is mutated.
     */
    data class DrugSectionData(
        var id: Int = 0,
        var title: String = "",
        var tab: DrugSectionTab? = null,
        var subSections: List<LineItem>? = listOf()
    ) {
        /** A drug section, as against the formulary and pricing sections (here those are list rows, not sections). */
        interface Drug
    }

    data class DrugSectionCarouselItem(
        val index: Int = 0,
        var title: String = ""
    )

    /**
     * selectedIndex is fixed at construction, but list stays reassignable.
     */
    data class DrugSectionTab(
        val selectedIndex: Int = 0,
        var list: List<Int> = emptyList()
    )
}
