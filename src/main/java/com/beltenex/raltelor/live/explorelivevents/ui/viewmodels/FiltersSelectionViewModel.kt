package com.beltenex.raltelor.live.explorelivevents.ui.viewmodels

import android.content.Context
import android.util.Log

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.beltenex.raltelor.live.explorelivevents.data.models.ProfessionSpecialtyFilter
import com.beltenex.raltelor.live.explorelivevents.data.models.SearchFilter
import com.beltenex.raltelor.live.explorelivevents.domain.persistence.SharedPreferencesManager
import com.beltenex.raltelor.live.explorelivevents.domain.repository.Repository
import com.beltenex.raltelor.live.explorelivevents.ui.common.MenuUiState
import com.beltenex.raltelor.live.explorelivevents.ui.state.LocationFiltersUiState
import com.beltenex.raltelor.live.explorelivevents.ui.state.SpecialtyFiltersUiState
import com.beltenex.raltelor.live.explorelivevents.util.GsonUtils
import com.beltenex.raltelor.live.explorelivevents.util.toServerDate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

import org.threeten.bp.ZonedDateTime

class FiltersSelectionViewModel(private val repository: Repository) : ViewModel() {

    // Observe the menu UI state
    private val menuUiStateObserver = MutableLiveData<MenuUiState>()

    /**
     * The cast cannot fail because init stores a MenuUiState before any read, and the setter only
     * accepts a non-null value.
     */
    var menuUiState: MenuUiState
        get() = menuUiStateObserver.value as MenuUiState
        set(value) {
            menuUiStateObserver.value = value
        }

    // Observe the menu ui state
    fun observeMenuUiState(): MutableLiveData<MenuUiState> {
        return menuUiStateObserver
    }

    private val _locationFiltersUiState = MutableStateFlow<LocationFiltersUiState>(LocationFiltersUiState.Loading)

    /**
     * Holder for fetched combined filters
     * Map - specialty display name or profession with its List of profession filters
     */
    private val _combinedFiltersUiState = MutableStateFlow<Map<String, List<ProfessionSpecialtyFilter>>>(emptyMap())
    val combinedFiltersUiState = _combinedFiltersUiState.asStateFlow()
    val locationFiltersUiState: StateFlow<LocationFiltersUiState> = _locationFiltersUiState.asStateFlow()

    private val _specialtyFiltersUiState = MutableStateFlow<SpecialtyFiltersUiState>(SpecialtyFiltersUiState.Loading)
    val specialtyFiltersUiState: StateFlow<SpecialtyFiltersUiState> = _specialtyFiltersUiState.asStateFlow()

    /**
     * State lists for selected Location
     */
    val selectedLocations = mutableStateListOf<String>()

    /**
     * State lists for selected specialties
     */
    val selectedSpecialties = mutableStateListOf<SearchFilter>()

    /**
     * Initialization block
     */
    init {
        // This must stay here: without it, menuUiState's getter would cast a null value and throw.
        menuUiStateObserver.value = MenuUiState()
    }

    /**
     * Fetch available filters for location and specialty
     * @param context Context passed to the repository
     */
    fun getFilters(context: Context) {
        // Both states go back to Loading on every call, so a refetch shows loading rather than the
        // previous result or error.
        _locationFiltersUiState.value = LocationFiltersUiState.Loading
        _specialtyFiltersUiState.value = SpecialtyFiltersUiState.Loading

        // One response feeds both states: the first part fills specialties and the second fills
        // locations. A failure sets the same error message on both.
        repository.getFilters(
            context = context,
            now = toServerDate(ZonedDateTime.now()),
            onResult = {
                _specialtyFiltersUiState.value = SpecialtyFiltersUiState.Success(it.first)
                _locationFiltersUiState.value = LocationFiltersUiState.Success(it.second.toMutableStateList())
            },
            onFailure = {
                _specialtyFiltersUiState.value = SpecialtyFiltersUiState.Error(it)
                _locationFiltersUiState.value = LocationFiltersUiState.Error(it)
            }
        )
    }

    /**
     * Fetch combined filters for multiple specialties
     * Store the results in the combinedFiltersUiState StateFlow
     *
     * @param specialties List of specialty names to fetch filters for
     * @param context Optional context for saving selected specialties
     */
    fun getCombinedFilters(specialties: List<String>, context: Context? = null) {
        // Each emission of the filters flow rebuilds the map from scratch and replaces the
        // previous one. Nothing is merged across emissions.
        viewModelScope.launch {
            // Get search filters for reference
            repository.getFilters(now = toServerDate(ZonedDateTime.now()))
                .catch { error ->
                    _specialtyFiltersUiState.value = SpecialtyFiltersUiState.Error(error.message ?: "Unknown error")
                    _locationFiltersUiState.value = LocationFiltersUiState.Error(error.message ?: "Unknown error")
                    // On error, the combined map is cleared, but the current selection is left
                    // untouched.
                    _combinedFiltersUiState.value = emptyMap()
                }
                .collect { filtersResponse ->
                    // This map will hold all results
                    val result = mutableMapOf<String, MutableList<ProfessionSpecialtyFilter>>()

                    // This list will collect the search filters matched for the requested specialties
                    val matchedFilters = mutableListOf<SearchFilter>()

                    // Process each requested specialty
                    specialties.forEach { specialtyName ->
                        // Try to find this specialty in the search filters first
                        val matchingFilters = filtersResponse.searchFilters.filter {
                            // A requested name matches on either the key or the display name,
                            // ignoring case. So "cardiology" and "Cardiology" resolve to the same
                            // filters.
                            it.specialtyKey.equals(specialtyName, ignoreCase = true) ||
                                    it.specialtyDisplay.equals(specialtyName, ignoreCase = true)
                        }

                        if (matchingFilters.isNotEmpty()) {
                            // We found direct matches in search filters
                            matchedFilters.addAll(matchingFilters)

                            // Create profession filters for each matching specialty
                            matchingFilters.forEach { filter ->
                                val professionKey = filter.specialtyDisplay
                                // Entries are grouped by display name, and each one's profession
                                // is that same display name. So a bucket here holds at most one
                                // entry, which collects every matching key.
                                val existingFilters = result.getOrPut(professionKey) { mutableListOf() }

                                // Find if we already have this profession entry
                                val existingFilter = existingFilters.find { it.profession == filter.specialtyDisplay }

                                if (existingFilter != null) {
                                    // Update specialty list
                                    val updatedSpecialties = (existingFilter.specialty ?: emptyList()) + filter.specialtyKey
                                    // distinct() keeps the first occurrence of each key in order.
                                    // For example, [a, b] + a gives [a, b].
                                    val updatedFilter = existingFilter.copy(specialty = updatedSpecialties.distinct())
                                    // indexOf uses equality, so it finds the entry just returned
                                    // by find.
                                    val index = existingFilters.indexOf(existingFilter)
                                    existingFilters[index] = updatedFilter
                                } else {
                                    // Create new filter entry
                                    val newFilter = ProfessionSpecialtyFilter(
                                        profession = filter.specialtyDisplay,
                                        specialty = listOf(filter.specialtyKey)
                                    )
                                    existingFilters.add(newFilter)
                                }
                            }
                        } else {
                            // Try to get profession filters from the repository
                            try {
                                // This path runs only when no search filter matched the name.
                                // collect suspends until this flow completes. A failure is logged
                                // and skipped, so the remaining specialties are still processed.
                                repository.getProfessionSpecialtyFilter(specialtyName).collect { filters ->
                                    // Add all profession filters we received
                                    filters.forEach { profFilter ->
                                        val key = profFilter.profession.toString()
                                        val professionFilters = result.getOrPut(key) { mutableListOf() }

                                        // Check if we already have this profession
                                        val existingProf = professionFilters.find { it.profession == profFilter.profession }
                                        if (existingProf != null) {
                                            // Merge specialty lists
                                            val updatedSpecialties = (existingProf.specialty ?: emptyList()) +
                                                    (profFilter.specialty ?: emptyList())
                                            val updatedEntry = existingProf.copy(specialty = updatedSpecialties.distinct())
                                            val index = professionFilters.indexOf(existingProf)
                                            professionFilters[index] = updatedEntry
                                        } else {
                                            // Add new profession entry
                                            professionFilters.add(profFilter)
                                        }

                                        // Try to find matching specialty keys
                                        profFilter.specialty?.forEach { specKey ->
                                            val matchingFilter = filtersResponse.searchFilters.find {
                                                // Unlike the direct match above, this looks up by
                                                // key only and never by display name.
                                                it.specialtyKey.equals(specKey, ignoreCase = true)
                                            }
                                            if (matchingFilter != null) {
                                                // The same filter can be added more than once here.
                                                // Duplicates are removed before pre-selection.
                                                matchedFilters.add(matchingFilter)
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                Log.e("FiltersSelectionViewModel", "Error fetching profession filter for $specialtyName: ${e.message}")
                            }
                        }
                    }

                    // Update the ViewModel state
                    _combinedFiltersUiState.value = result

                    // Pre-select the matched specialties, unique by specialty key
                    if (matchedFilters.isNotEmpty()) {
                        // The selection is replaced only when something matched. An empty match
                        // leaves the user's earlier selection in place.
                        selectedSpecialties.clear()
                        // distinctBy keeps the first filter for each key, in match order.
                        selectedSpecialties.addAll(matchedFilters.distinctBy { it.specialtyKey })
                        Log.d("FiltersSelectionViewModel", "Pre-selected ${selectedSpecialties.size} specialties from notification")

                        // Save selected specialties to SharedPreferences if context is provided
                        if (context != null) {
                            // The selection is persisted only when there was a match and a context
                            // was passed.
                            saveSelectedSpecialties(context)
                        }
                    }

                    println("Combined filters map: $result")
                }
        }
    }

    /**
     * Saves currently selected specialties to SharedPreferences
     *
     * @param context The application context
     */
    fun saveSelectedSpecialties(context: android.content.Context) {
        // An empty selection writes nothing, so any previously saved set stays in preferences.
        if (selectedSpecialties.isNotEmpty()) {
            val prefManager = SharedPreferencesManager.getInstance(context)

            // Convert selected specialties to JSON strings
            val specialtyStrings = selectedSpecialties.map { specialty ->
                GsonUtils.serialize(SearchFilter::class.java, specialty)
            }.toSet()

            // Save to SharedPreferences
            prefManager.saveStringSet("KEY_SELECTED_SPECIALTIES", specialtyStrings)
            Log.d("FiltersSelectionViewModel", "Saved ${selectedSpecialties.size} specialties to SharedPreferences")
        }
    }

    /**
     * Clear combined filters when needed
     */
    fun clearCombinedFilters() {
        // Only the combined map is reset. The selected specialties and locations are kept.
        _combinedFiltersUiState.value = emptyMap()
    }
}
