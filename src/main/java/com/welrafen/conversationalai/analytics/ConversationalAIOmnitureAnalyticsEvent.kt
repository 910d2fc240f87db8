package com.welrafen.conversationalai.analytics

import com.welrafen.conversationalai.data.DrugSection
import com.welrafen.conversationalai.data.DrugTab

// region Map Definitions

internal fun DrugSection.drugSmartPromptMLink(tab: DrugTab, number: Int): String {
    // Example: dosage section, pediatric tab, number 2 gives "drg-smrt-q-dos-p-2"; adverse effects
    // ignore the tab.
    return when (this) {
        DrugSection.ADVERSE_EFFECTS -> "drg-smrt-q-adv-$number"
        DrugSection.DOSAGE_AND_INDICATIONS -> when (tab) {
            DrugTab.ADULT -> "drg-smrt-q-dos-a-$number"
            DrugTab.PEDIATRIC -> "drg-smrt-q-dos-p-$number"
            DrugTab.GERIATRIC -> "drg-smrt-q-dos-g-$number"
        }
    }
}
// endregion
