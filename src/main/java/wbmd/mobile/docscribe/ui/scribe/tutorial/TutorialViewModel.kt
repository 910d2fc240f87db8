/*
 * Drives the tutorial screen by turning its events into navigation and analytics. It reads the
 * completion flag from the navigation arguments once, at construction. Back always leaves the
 * screen. Continue and Skip leave only when the tutorial was already done; otherwise they go to
 * terms, or to passkey setup once terms are accepted. Page loads and swipes report the current
 * page number to analytics, and the companion holds the slide content shown in the carousel.
 */
package wbmd.mobile.docscribe.ui.scribe.tutorial

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle

import org.koin.java.KoinJavaComponent

import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.config.ScribeRemoteConfigManager
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.navigation.NavigationRoute
import wbmd.mobile.docscribe.ui.base.ScribeBaseViewModel
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.passkey.PasskeyAuthenticateNavigation
import wbmd.mobile.docscribe.ui.passkey.PasskeyRegisterNavigation
import wbmd.mobile.docscribe.ui.passkey.helper.PasskeyHelper
import wbmd.mobile.docscribe.ui.scribe.terms.TermsAndConditionNavigation

class TutorialViewModel(
    val scribePrefs: ScribePrefs,
    val savedStateHandle: SavedStateHandle,
    val analyticsDelegate: AnalyticsDelegate?
) : ScribeBaseViewModel<ViewEvent>(false) {

    /**
     * Built from the saved state, so a missing "done" argument falls back to "false".
     */
    var route: TutorialNavigation = TutorialNavigation(savedStateHandle)

    /**
     * String.toBoolean() is true only for "true", ignoring case; any other text, such as "yes",
     * gives false.
     */
    val tutorialDone: Boolean by mutableStateOf(route.tutorialDone.toBoolean())

    /**
     * Starts at 1, so a page load before any swipe reports step 1.
     */
    private var currentPage = 1

    override fun processEvents(event: ViewEvent) {
        // The base class handles the event first, then the tutorial branches below run.
        super.processEvents(event)

        when (event) {
            is ViewEvent.OnPageLoaded -> {
                // Analytics fire only when the page reports it finished loading, not when the flag
                // is false.
                if (event.didLoaded) {
                    sendAnalyticsEvent()
                }
            }
            is TutorialEvent.Back -> {
                navigator.navigateOut()
            }
            is TutorialEvent.Continue -> {
                // When true, the screen was reopened after completion, so it just returns to the
                // previous screen instead of re-entering onboarding.
                if (tutorialDone) {
                    navigator.navigateOut()
                } else {
                    if (scribePrefs.termsAndConditionsDone) {
                        goToPasskey()
                    } else {
                        goToTnC()
                    }
                }
            }
            is TutorialEvent.Skip -> {
                // Skip follows exactly the same rules as Continue.
                if (tutorialDone) {
                    navigator.navigateOut()
                } else {
                    if (scribePrefs.termsAndConditionsDone) {
                        goToPasskey()
                    } else {
                        goToTnC()
                    }
                }
            }

            is TutorialEvent.Swipe -> {
                swipe(event.direction, event.nextPage)
            }
        }
    }

    private fun swipe(direction: ScribeSwipeDirection, nextPage: Int) {
        // The reported page is nextPage plus one, so a swipe with nextPage 2 sets currentPage to 3
        // and sends "3".
        currentPage = nextPage.inc()
        sendAnalyticsEvent()
    }

    private fun sendAnalyticsEvent() {
        analyticsDelegate?.apply {
            // Both events share the same page suffix, so the two analytics sinks stay in step.
            send(AnalyticsEvent.withSuffix(AnalyticsEvent.TUTORIAL_STEP, currentPage.toString()))
            sendSolraRenEvent(AnalyticsEvent.withSuffix(AnalyticsEvent.WELCOME_SCREEN, currentPage.toString()))
        }
    }

    private fun goToPasskey() {
        // A result of 0 from the helper selects registration; any other value selects
        // authentication.
        val route: NavigationRoute =
            if (PasskeyHelper.isPasskeyRegistered() == 0) PasskeyRegisterNavigation
            else PasskeyAuthenticateNavigation(false)

        navigator.navigate(route, true)
    }

    private fun goToTnC() {
        // The preference is set only on this path, before leaving for the terms screen.
        scribePrefs.tutorialDone = true
        navigator.navigate(TermsAndConditionNavigation, true)
    }

    private fun didLoaded(didLoaded: Boolean) {
    }

    private fun next(stepNumber: Int) {
    }

    companion object {
        /**
         * Injected lazily through Koin, so it resolves on first access, which happens when the
         * slides list below is built.
         */
        val scribeRemoteConfigManager: ScribeRemoteConfigManager by KoinJavaComponent.inject(
            ScribeRemoteConfigManager::class.java)
        /**
         * The fourth slide's text captures the expiry duration once, when the companion is first
         * initialised, so later config changes don't show up in it.
         */
        val slides = listOf(
            TutorialSlide(R.drawable.slide_how_it_works,
                "How it works",
                "Welcome to Scribe, your new assistant for clinical note-taking! This " +
                    "AI-powered tool listens to your patient visits and creates an EHR-ready summary. " +
                    "Say goodbye to hours of writing clinical notes every day!"),
            TutorialSlide(R.drawable.slide_record_visit,
                "Record your patient visit",
                "Scribe records your entire patient visit, letting you " +
                    "focus on your patient. Simply place your phone on your desk during the visit " +
                    "and easily pause and resume with one tap."),
            TutorialSlide(R.drawable.slide_gen_sum,
                "Generate your summary",
                "After the visit, finalize the recording to instantly " +
                    "generate an EHR-ready summary. You can edit the summary directly " +
                    "within the app as needed."),
            TutorialSlide(R.drawable.slide_tranf_sum,
                "Transfer your summary into your EHR",
                "Copy and paste your new summary directly into your " +
                    "EHR app, or access your summaries on your computer. Summaries are " +
                    "stored for ${scribeRemoteConfigManager.getExpiryDuration()}, giving " +
                    "you flexibility in writing your clinical notes when it fits your schedule.")
        )
    }
}
