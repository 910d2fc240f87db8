/*
 * Turns tutorial screen events into preference writes, navigation and analytics. Back, Continue
 * and Skip each first record the tutorial as done in ScribePrefs. Back then always leaves the
 * screen. Continue and Skip leave only when the route already marked the tutorial done; otherwise
 * they move on to terms and conditions or to the passkey step. Swipes only report the page reached
 * to analytics, and the slide content is a fixed list shared through the companion object.
 */
package wbmd.mobile.docscribe.ui.tutorial

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.delegates.AnalyticsDelegate
import wbmd.mobile.docscribe.delegates.AnalyticsEvent
import wbmd.mobile.docscribe.ui.base.BaseViewModel
import wbmd.mobile.docscribe.ui.passkey.PasskeyAuthenticateNavigation
import wbmd.mobile.docscribe.ui.passkey.PasskeyRegisterNavigation
import wbmd.mobile.docscribe.ui.passkey.helper.PasskeyHelper
import wbmd.mobile.docscribe.ui.terms.TermsAndConditionNavigation

class TutorialViewModel(
    val scribePrefs: ScribePrefs,
    val savedStateHandle: SavedStateHandle,
    val analyticsDelegate: AnalyticsDelegate?
) : BaseViewModel<TutorialEvent>(false) {
    private var sep = 0
    /**
     * Reads the screen's navigation arguments from the saved state.
     */
    var route: TutorialNavigation = TutorialNavigation(savedStateHandle)
    /**
     * Read from the route once, at construction. The setTutorialDone calls below do not change it,
     * so Continue and Skip take the same branch for the whole life of this view model.
     */
    private val tutorialDoneState = mutableStateOf(route.tutorialDone.toBoolean())
    val tutorialDone get() = tutorialDoneState.value

    private fun didLoaded(didLoaded: Boolean) {}

    override fun processEvents(event: TutorialEvent) {
        super.processEvents(event)
        when (event) {
            is TutorialEvent.Back -> {
                // Back marks the tutorial done and always leaves, skipping the terms and passkey
                // steps.
                scribePrefs.setTutorialDone(true)
                navigator.navigateOut()
            }

            is TutorialEvent.Continue -> {
                scribePrefs.setTutorialDone(true)
                // This is true only if the route marked the tutorial done. Otherwise the user
                // continues into the terms or passkey step.
                if (tutorialDone) {
                    navigator.navigateOut()
                    return
                }
                // Terms come first; once they have been accepted, the user goes straight to the
                // passkey step.
                if (scribePrefs.getTermsAndConditionsDone()) {
                    goToPasskey()
                } else {
                    goToTnC()
                }
            }

            is TutorialEvent.Skip -> {
                // Skip follows the same path as Continue, so skipping counts as finishing the
                // tutorial.
                scribePrefs.setTutorialDone(true)
                if (tutorialDone) {
                    navigator.navigateOut()
                    return
                }
                if (scribePrefs.getTermsAndConditionsDone()) {
                    goToPasskey()
                } else {
                    goToTnC()
                }
            }

            is TutorialEvent.Swipe -> {
                swipe(event.direction, event.nextPage)
            }
        }
    }

    private fun swipe(swipeDirection: SwipeDirection, nextPage: Int) {
        // Step numbers are 1-based: nextPage 0 is sent with suffix "1", and nextPage 3 with suffix
        // "4". The direction is not used, and nothing is sent when no analytics delegate was
        // given.
        analyticsDelegate?.send(AnalyticsEvent.withSuffix(AnalyticsEvent.TUTORIAL_STEP, (nextPage + 1).toString()))
    }

    private fun next(stepNumber: Int) {}

    private fun goToPasskey() {
        navigator.navigate(
            if (PasskeyHelper.isPasskeyRegistered() == true) {
                PasskeyAuthenticateNavigation(false)
            } else {
                PasskeyRegisterNavigation
            }, true
        )
    }

    private fun goToTnC() {
        navigator.navigate(TermsAndConditionNavigation, true)
    }

    companion object {
        /**
         * Static content, shared by every view model instance.
         */
        val slides = listOf(
            TutorialSlide(
                R.drawable.slide_how_it_works,
                "How it works",
                "Welcome to Scribe, your new assistant for clinical note-taking! This AI-powered tool listens to your patient visits and creates an EHR-ready summary. Say goodbye to hours of writing clinical notes every day!"
            ),
            TutorialSlide(
                R.drawable.slide_record_visit,
                "Record your patient visit",
                "Scribe records your entire patient visit, letting you focus on your patient. Simply place your phone on your desk during the visit and easily pause and resume with one tap."
            ),
            TutorialSlide(
                R.drawable.slide_gen_sum,
                "Generate your summary",
                "After the visit, finalize the recording to instantly generate an EHR-ready summary. You can edit the summary directly within the app as needed."
            ),
            TutorialSlide(
                R.drawable.slide_tranf_sum,
                "Transfer your summary into your EHR",
                "Copy and paste your new summary directly into your EHR app, or access your summaries on your computer. Summaries are stored for 72 hours, giving you flexibility in writing your clinical notes when it fits your schedule."
            )
        )
    }
}
