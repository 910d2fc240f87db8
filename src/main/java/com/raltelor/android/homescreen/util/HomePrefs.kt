/*
 * Stores home-screen carousel flags in shared preferences named by NAME, through delegates keyed
 * by the constants below. Two id lists record which new nuggets were clicked and which were
 * shaken. The shaken list is mirrored into a StateFlow, so observers see each shake or clear.
 * canShake combines the clicked list with the nugget's new flag and the carousel's expansion.
 * clearData resets the loaded flag and the clicked list but keeps the shaken list, which only
 * clearShackedElements empties.
 */
package com.raltelor.android.homescreen.util

import android.content.Context
import com.raltelor.android.util.data.SharedPreferencesDelegate
import com.raltelor.android.util.data.SharedPreferencesListDelegate
import com.welrafen.uicomponents.models.carousel.CarouselState
import com.welrafen.uicomponents.models.nugget.NuggetModel
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class HomePrefs(context: Context) {

    var isCarouselLoaded by SharedPreferencesDelegate(
        context, NAME, false, CAROUSEL_LOADED
    )

    /**
     * Filled by handleElementClick; once an id is in this list, canShake returns false for that
     * id.
     */
    private var clickedElements by SharedPreferencesListDelegate(
        context, NAME, emptyList<String>(), object : TypeToken<List<String>>() {}.type, CLICKED_ELEMENTS_KEY
    )

    /**
     * Filled by handleElementShake. It is declared before _checkShakeFlow because that field reads
     * it to build its starting value.
     */
    private var shackedElements by SharedPreferencesListDelegate(
        context, NAME, emptyList<String>(), object : TypeToken<List<String>>() {}.type, SHACKED_ELEMENTS_KEY
    )

    /**
     * True only for a new nugget in an expanded carousel that has not been clicked. For example, a
     * new, unclicked nugget in a collapsed carousel gives false.
     */
    fun canShake(nugget: NuggetModel, carouselState: CarouselState): Boolean {
        return if (nugget.isNew && carouselState.isExpanded()) {
            !isElementClicked(nugget.id)
        } else {
            false
        }
    }

    /**
     * Holds the same list as shackedElements. Each write to that property below is followed by
     * setting this value, so collectors see the change.
     */
    private val _checkShakeFlow: MutableStateFlow<List<String>> = MutableStateFlow(shackedElements)
    val checkShakeFlow: StateFlow<List<String>>
        get() = _checkShakeFlow

    /**
     * Elements that are not new are ignored, and an id already in the list is skipped, so each id
     * appears at most once. The list is copied and reassigned rather than changed in place, so the
     * delegate's setter runs and stores the result.
     */
    fun handleElementClick(elementId: String, isNew: Boolean) {
        if (isNew && !clickedElements.contains(elementId)) {
            clickedElements = clickedElements.toMutableList().apply {
                add(elementId)
            }
        }
    }

    private fun isElementClicked(elementId: String): Boolean {
        return clickedElements.contains(elementId)
    }

    private fun isElementShacked(elementId: String): Boolean {
        return shackedElements.contains(elementId)
    }

    /**
     * Leaves the shaken ids and checkShakeFlow unchanged.
     */
    fun clearData() {
        isCarouselLoaded = false
        clickedElements = emptyList()
    }

    fun clearShackedElements() {
        shackedElements = emptyList()
        _checkShakeFlow.value = shackedElements
    }

    /**
     * Follows the same rules as handleElementClick and also pushes the new list to the flow.
     */
    fun handleElementShake(elementId: String, isNew: Boolean) {
        if (isNew && !shackedElements.contains(elementId)) {
            shackedElements = shackedElements.toMutableList().apply {
                add(elementId)
            }
            _checkShakeFlow.value = shackedElements
        }
    }

    companion object {
        private const val MODE = Context.MODE_PRIVATE
        private const val NAME = "home_preferences"
        private const val CAROUSEL_LOADED = "carousel_loaded"

        private const val CLICKED_ELEMENTS_KEY = "clicked_elements"
        private const val SHACKED_ELEMENTS_KEY = "shacked_elements"
    }
}
