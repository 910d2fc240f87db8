/*
 * Models AI screen settings read through Gson: a nullable list of named screens, each with
 * nullable configurations made of feature switches.
 */
package com.raltelor.android.conversationalai

import com.google.gson.annotations.SerializedName

data class AiScreenConfigs(
    val screens: List<Screen>?,
) {
    data class Screen(
        val configurations: Configurations?,
        val name: String?,
    ) {
        /**
         * Each switch reads the JSON key named in its annotation, and any key missing from the
         * JSON leaves that switch false.
         */
        data class Configurations(
            @SerializedName("fabButton")
            val isFabButtonEnabled: Boolean = false,
            @SerializedName("inputField")
            val isInputFieldEnabled: Boolean = false,
            @SerializedName("inputFieldWithPrompts")
            val isInputFieldWithPromptsEnabled: Boolean = false,
            @SerializedName("searchBar")
            val isSearchBarEnabled: Boolean = false,
            @SerializedName("searchResults")
            val isSearchResultsEnabled: Boolean = false,
        )
    }
}
