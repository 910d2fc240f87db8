/*
 * Builds the What's New slides from the same remote screen configs and keeps a per-slide
 * "scrolled" map in WhatsNewPrefs. getSlides must run first, because it fills the slides list that
 * getInitialSlide and updateScrollStatus index into. Each config becomes a WhatsNewModel through
 * extension helpers keyed on the screen type. These pick the drawable, image type, repeat count
 * and navigation action. The prefs also record whether the screen was presented and whether any
 * action was taken.
 */
package com.raltelor.android.whatsNew

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.raltelor.android.R
import com.raltelor.android.homescreen.home_nav_tray.helpers.NavigationProvider
import com.raltelor.android.homescreen.home_nav_tray.models.NavItem
import com.raltelor.android.homescreen.util.isDialerAvailable
import com.raltelor.android.homescreen.util.isScribeAvailable
import com.raltelor.android.util.DependencyInjector
import com.welrafen.registration.passkey.PasskeyManager
import com.welrafen.uicomponents.models.whatsnew.ImageType
import com.welrafen.uicomponents.models.whatsnew.WhatsNewModel

class WhatsNewViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Resolved on first use. If nothing is registered under "WhatsNewPrefs", that first access
     * throws IllegalStateException.
     */
    private val whatsNewPrefs: WhatsNewPrefs by lazy {
        val key = "WhatsNewPrefs"
        DependencyInjector.dependencyMap[key] as? WhatsNewPrefs
            ?: throw IllegalStateException("No provider registered for type $key")
    }
    /**
     * State shared by getSlides, getInitialSlide and updateScrollStatus. Each getSlides call
     * rebuilds it from scratch.
     */
    private val slides = mutableListOf<WhatsNewModel>()

    fun getSlides(activity: Activity): List<WhatsNewModel> {
        slides.clear()

        // Works on a copy, so new ids can be added before the map is written back.
        val scrollStatus = whatsNewPrefs.scrollStatus.toMutableMap()

        val screenConfigs = getWhatsNewScreens().filter { it.enabled }

        screenConfigs.forEach { config ->
            if(config.localValidation && !config.validateLocally(activity)) return@forEach

            val model = config.toWhatsNewModel(activity)

            slides.add(model)

            // Existing statuses are kept. A new id starts as false, so it counts as unscrolled.
            // Entries for ids not shown this time are left in place.
            if (!scrollStatus.containsKey(model.id)) {
                scrollStatus[model.id] = false
            }

            // Written back after each added slide, so the stored map always covers the slides
            // added so far.
            whatsNewPrefs.scrollStatus = scrollStatus
        }

        return slides
    }

    fun getInitialSlide(): Int {

        // Otherwise the result is the index of the first slide whose status is false or absent.
        // For example, statuses [true, false, false] give 1. If every slide is true but
        // allPagesScrolled is still false, the result falls through to 0.
        if (whatsNewPrefs.allPagesScrolled) {
            return 0
        } else {
            slides.forEachIndexed { index, slide ->
                val status =
                    whatsNewPrefs.scrollStatus.entries.firstOrNull { it.key == slide.id }?.value
                        ?: false
                if (!status) return index
            }
            return 0
        }
    }

    private fun launchAction(activity: Activity, navItemId: Int) {
        // Navigation gets the item id with a position of -1.
        NavigationProvider.navigateTo(activity, NavItem(id = navItemId, position = -1))
    }

    fun setPresented() {
        if (!whatsNewPrefs.presented) {
            whatsNewPrefs.presented = true
        }
    }

    fun onActionPerformed() {
        whatsNewPrefs.atLeastOneActionPerformed = true
    }

    /**
     * Only a true isScrolled changes anything, so a page never returns to unscrolled.
     */
    fun updateScrollStatus(pageIndex: Int, isScrolled: Boolean) {
        if (isScrolled) {
            if (slides.size > pageIndex) {
                val scrollStatus = whatsNewPrefs.scrollStatus.toMutableMap()
                // The write happens only when the id is absent or stored as false. A page already
                // marked true skips both the write and the allPagesScrolled update.
                if (!scrollStatus.containsKey(slides[pageIndex].id) || !(scrollStatus[slides[pageIndex].id] ?: true)) {
                    scrollStatus[slides[pageIndex].id] = true
                    whatsNewPrefs.scrollStatus = scrollStatus
                    whatsNewPrefs.updateAllPagesScrolled()
                }
            } else {
                // An index at or past slides.size, for example 3 with three slides, is recorded in
                // Crashlytics instead of thrown.
                Firebase.crashlytics.recordException(
                    IndexOutOfBoundsException("pageIndex greater than slides")
                )
            }
        }
    }

    /**
     * A missing type or button title becomes an empty string. The id is the type string, which
     * also keys the scroll status map.
     */
    fun ScreenConfig.toWhatsNewModel(activity: Activity): WhatsNewModel {
        return WhatsNewModel(
            id = type ?: "",
            imageType = toImageType(),
            actionButtonTitle = buttonTitle ?: "",
            image = toResImageId(),
            repeatCount = toRepeatCount(),
            action = toAction(activity)
        )
    }

    /**
     * Every branch returns PNG_IMAGE.
     */
    fun ScreenConfig.toImageType(): ImageType {
        return when(type) {
            ScreenName.DIALER().title -> {
                ImageType.PNG_IMAGE
            }
            ScreenName.SCRIBE().title -> {
                ImageType.PNG_IMAGE
            }
            else -> {
                ImageType.PNG_IMAGE
            }
        }
    }

    /**
     * Types other than dialer and scribe get the raltelor_logo drawable.
     */
    fun ScreenConfig.toResImageId(): Int {
        return when(type) {
            ScreenName.DIALER().title -> {
                R.drawable.welcome_dialer
            }
            ScreenName.SCRIBE().title -> {
                R.drawable.welcome_scribe
            }
            else -> {
                R.drawable.raltelor_logo
            }
        }
    }

    /**
     * The scribe check fails when activity is null, and unknown types always fail.
     */
    fun ScreenConfig.validateLocally(activity: Activity?): Boolean {
        return when(type) {
            ScreenName.DIALER().title -> {
                whatsNewPrefs.shouldShowDialerSlides() && isDialerAvailable()
            }

            ScreenName.SCRIBE().title -> {
                if (activity != null) {
                    isScribeAvailable(PasskeyManager(activity))
                } else false
            }

            else -> { false }
        }
    }

    // Navigation item ids: 18 opens the dialer, 17 opens scribe
    fun ScreenConfig.toAction(activity: Activity): () -> Unit {
        // Unknown types get a lambda that does nothing.
        return when(type) {
            ScreenName.DIALER().title -> {
                { launchAction(activity, 18) }
            }
            ScreenName.SCRIBE().title -> {
                { launchAction(activity, 17) }
            }
            else -> { {} }
        }
    }

    fun ScreenConfig.toRepeatCount(): Int {
        // Every branch returns 0.
        return when(type) {
            ScreenName.DIALER().title -> {
                0
            }
            ScreenName.SCRIBE().title -> {
                0
            }
            else -> { 0 }
        }
    }
}
