/*
 * Turns each emitted profession-to-specialties map into search filters and stores them serialized
 * in the fragment's preferences. It then has the fragment clear its combined filters, reload them
 * and observe events again. The fragment's preferences and filter view model must exist before any
 * emission.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.fragments

import com.beltenex.raltelor.live.explorelivevents.data.models.ProfessionSpecialtyFilter
import com.beltenex.raltelor.live.explorelivevents.data.models.SearchFilter
import com.beltenex.raltelor.live.explorelivevents.util.GsonUtils
import kotlinx.coroutines.flow.FlowCollector

class EventsFragmentFilterCollector(
    private val fragment: EventsFragment
) : FlowCollector<Map<String, List<ProfessionSpecialtyFilter>>> {

    override suspend fun emit(value: Map<String, List<ProfessionSpecialtyFilter>>) {
        println("Received map in fragment: $value")

        // Gives one filter per specialty string: a profession with two filters of two specialties
        // each gives four. A null specialty list adds none, and a null specialty becomes an empty
        // string.
        val selectedFilters = value.flatMap { (profession, specialtyFilters) ->
            specialtyFilters.flatMap { ps ->
                ps.specialty?.map { specialty ->
                    SearchFilter(
                        emptyList(),
                        profession,
                        specialty.orEmpty()
                    )
                } ?: emptyList()
            }
        }

        // Making a set drops filters that serialize identically.
        val serializedFilters = selectedFilters.map { filter ->
            GsonUtils.serialize(SearchFilter::class.java, filter)
        }.toSet()

        // Save the selected filters to preferences
        fragment.preferences.saveStringSet("KEY_SELECTED_SPECIALTIES", serializedFilters)

        // Clear combined filters, reload the saved filters and observe events again
        fragment.filterSelectionViewModel.clearCombinedFilters()
        // The reload runs after the save so it reads the new set.
        fragment.loadFiltersFromPreferences()
        fragment.observeForEvents()
    }

}
