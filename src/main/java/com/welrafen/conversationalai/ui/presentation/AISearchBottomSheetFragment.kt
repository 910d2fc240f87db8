package com.welrafen.conversationalai.ui.presentation

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welrafen.conversationalai.analytics.ConversationalAIGAAnalyticsDelegate
import com.welrafen.conversationalai.analytics.ConversationalAIOmnitureAnalyticsDelegate
import com.welrafen.conversationalai.data.AiSearchPresentationConfig
import com.welrafen.conversationalai.delegates.ConversationalAIAdsDelegate
import com.welrafen.conversationalai.delegates.ConversationalAIHubAdsDelegate
import com.welrafen.conversationalai.ui.navigation.AiSearchLinkNavigation
import com.welrafen.conversationalai.ui.navigation.AiSearchNavigationHost
import com.welrafen.conversationalai.ui.theme.WBMDAISearchTheme

/**
 * A bottom sheet fragment that hosts the AI search experience.
 * Expands to full screen with keyboard handling via adjustResize.
 * The sheet's top corners are clipped with rounded corners (24dp) so content
 * inside doesn't draw outside the visible bounds.
 */
class AISearchBottomSheetFragment : BottomSheetDialogFragment() {

    private val delegateViewModel: AiSearchDelegateViewModel by activityViewModels()

    private val aiHubDelegateViewModel: AiSearchHubDelegateViewModel by activityViewModels()

    private var aiSearchPresentationConfig: AiSearchPresentationConfig? = null

    companion object {
        val TAG = AISearchBottomSheetFragment::class.java.simpleName
        private const val ARG_PRESENTATION_CONFIG = "ARG_PRESENTATION_CONFIG"

        // Static delegate holders - delegates can't be passed via Bundle (non-Parcelable)
        // so we store them temporarily and clear after fragment creation
        private var staticNavigateToLink: ((androidx.fragment.app.FragmentActivity, AiSearchLinkNavigation) -> Unit)? = null
        private var staticOmnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate? = null
        private var staticGaAnalyticsDelegate: ConversationalAIGAAnalyticsDelegate? = null
        private var staticAdsDelegate: ConversationalAIAdsDelegate? = null
        private var staticHubAdsDelegate: ConversationalAIHubAdsDelegate? = null
        private var staticOnDismiss: ((androidx.fragment.app.FragmentActivity) -> Unit)? = null

        private fun clearStaticDelegates() {
            staticNavigateToLink = null
            staticOmnitureAnalyticsDelegate = null
            staticGaAnalyticsDelegate = null
            staticAdsDelegate = null
            staticHubAdsDelegate = null
            staticOnDismiss = null
        }

        fun createNewInstance(
            aiSearchPresentationConfig: AiSearchPresentationConfig,
            navigateToLink: (androidx.fragment.app.FragmentActivity, AiSearchLinkNavigation) -> Unit,
            omnitureAnalyticsDelegate: ConversationalAIOmnitureAnalyticsDelegate,
            gaAnalyticsDelegate: ConversationalAIGAAnalyticsDelegate,
            adsDelegate: ConversationalAIAdsDelegate,
            adsAIHubAdsDelegate: ConversationalAIHubAdsDelegate,
            onDismiss: ((androidx.fragment.app.FragmentActivity) -> Unit)? = null
        ): AISearchBottomSheetFragment {
            // Store delegates statically before creating the fragment
            try {
            staticNavigateToLink  = navigateToLink
            staticOmnitureAnalyticsDelegate = omnitureAnalyticsDelegate
            staticGaAnalyticsDelegate = gaAnalyticsDelegate
            staticAdsDelegate = adsDelegate
            staticHubAdsDelegate = adsAIHubAdsDelegate
            staticOnDismiss = onDismiss

            // Only the config goes into arguments. The delegates reach the fragment solely through
            // the static holders, which onCreate copies into the activity-scoped ViewModels.
            return AISearchBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    // The config is also saved in savedInstanceState, which is read first
                    // when the fragment is recreated; these arguments are the fallback.
                    putParcelable(ARG_PRESENTATION_CONFIG, aiSearchPresentationConfig)
                }
            }
        } catch (e: Exception) {
            // Drop any holders already assigned so a failed creation cannot hand its delegates to
            // the next fragment that reaches onCreate.
            clearStaticDelegates()
                throw e
            }
        }
    }

    /**
     * Creates a new instance of the bottom sheet dialog with edge-to-edge customization.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            // The design_bottom_sheet view and its behavior are looked up only once the dialog is
            // shown. The listener defers these settings until then.
            setOnShowListener { dialogInterface ->
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                val bottomSheet = bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                bottomSheet?.apply {
                    // Transparent background so our clip + background paint is the only fill
                    setBackgroundColor(android.graphics.Color.TRANSPARENT)
                    layoutParams = layoutParams.apply {
                        // Without MATCH_PARENT, the expanded sheet would only be as tall as its
                        // content, not full screen.
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    BottomSheetBehavior.from(this).apply {
                        // Opens fully expanded. With skipCollapsed there is no collapsed stop, and
                        // with isDraggable false the user cannot swipe the sheet down.
                        state = BottomSheetBehavior.STATE_EXPANDED
                        skipCollapsed = true
                        isDraggable = false
                    }
                    // Ensure insets are dispatched to all children so Compose padding
                    // (including statusBarsPadding) works regardless of Dialog decor view
                    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                        // Dispatch insets to children regardless of window inset controller
                        val group = view as ViewGroup
                        // Each child gets the same insets, and they are returned unconsumed.
                        // Compose's statusBarsPadding then sees the status bar inset inside the
                        // dialog.
                        for (i in 0 until group.childCount) {
                            ViewCompat.dispatchApplyWindowInsets(group.getChildAt(i), insets)
                        }
                        insets
                    }
                }
            }
            // Make the dialog window background transparent so sheet corners show rounded
            window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize delegates - use static delegates if available (new creation),
        // otherwise keep the ones already stored in the ViewModel (config change)
        try {
            // The ViewModels are activity-scoped and outlive this fragment across configuration
            // changes. Static holders, when set, replace any delegates they already hold;
            // any left over are cleared in onDestroy.
            if (hasAllStaticDelegates() || !delegateViewModel.hasDelegates) {
                // Check if static delegates are available (first creation)
                if (hasAllStaticDelegates()) {
                    // First time creation - store from static holders
                    delegateViewModel.storedNavigateToLink = staticNavigateToLink
                    delegateViewModel.storedOmnitureDelegate = staticOmnitureAnalyticsDelegate
                    delegateViewModel.storedGaDelegate = staticGaAnalyticsDelegate
                    delegateViewModel.storedAdsDelegate = staticAdsDelegate
                    aiHubDelegateViewModel.storedHubAdsDelegate = staticHubAdsDelegate
                    delegateViewModel.storedOnDismiss = staticOnDismiss

                    // Clear static references after storing in ViewModel
                    clearStaticDelegates()
                } else {
                    // Static delegates are not available and ViewModel doesn't have delegates,
                    // e.g. when the fragment is recreated by the framework after process death.
                    // Since we can't restore the delegates (they were never serialized),
                    // dismiss the fragment to avoid crashing on access to null delegates.
                    dismiss()
                    // Returning skips reading the config. onCreateView then sees no delegates and
                    // returns an empty View instead of the Compose tree.
                    return
                }
            }
        } catch(e: Exception) {
            Log.e(TAG, "Failed to initialize delegates", e)
            clearStaticDelegates()
            dismiss()
            return
        }

        // Retrieve configuration: saved state first, then the fragment arguments.
        aiSearchPresentationConfig = savedInstanceState?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and above use the typed getParcelable overload. Older levels fall back to
                // the deprecated untyped one.
                bundle.getParcelable(ARG_PRESENTATION_CONFIG, AiSearchPresentationConfig::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<AiSearchPresentationConfig>(ARG_PRESENTATION_CONFIG)
            }
        } ?: arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(ARG_PRESENTATION_CONFIG, AiSearchPresentationConfig::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<AiSearchPresentationConfig>(ARG_PRESENTATION_CONFIG)
            }
        }

        // If configuration is missing, we cannot show the search UI.
        if (aiSearchPresentationConfig == null) {
            // There is no return here, so onCreateView still builds the Box, but with a null
            // config the navigation host is never composed.
            dismiss()
        }
    }

    /**
     * staticOnDismiss is left out because it is optional (defaults to null in createNewInstance).
     * A null dismiss callback must not block creation.
     */
    private fun hasAllStaticDelegates(): Boolean {
        return listOf(
            staticNavigateToLink,
            staticOmnitureAnalyticsDelegate,
            staticGaAnalyticsDelegate,
            staticAdsDelegate,
            staticHubAdsDelegate
        ).all { it != null }
    }

    /**
     * Sets up interaction bridges when the fragment starts.
     */
    override fun onStart() {
        super.onStart()

        // Request insets for the whole view hierarchy
        view?.let { ViewCompat.requestApplyInsets(it) }

        val fragment = this
        // The bridges live in the ViewModel and outlive this fragment. Every callback set here
        // captures the fragment and is set back to null in onStop. Add any new callback to both
        // places.
        delegateViewModel.interactionsBridge.navigateToLinkCallback = { link ->
            fragment.dismissAllowingStateLoss()
            // Dismissal comes first, and the link is then opened with the host activity, not this
            // fragment.
            fragment.delegateViewModel.storedNavigateToLink?.invoke(fragment.requireActivity(), link)
        }
        delegateViewModel.interactionsBridge.onModalDismissCallback = {
            fragment.dismissAllowingStateLoss()
        }

        // Each stored delegate is optional here. A null one leaves its bridge callback unset, and
        // whatever happens to those events is up to the bridge.
        fragment.delegateViewModel.storedOmnitureDelegate?.let { omnitureDelegate ->
            delegateViewModel.omnitureBridge.sendScreenEventCallback = omnitureDelegate::sendOmnitureScreenEvent
            delegateViewModel.omnitureBridge.sendStandaloneActionEventCallback = omnitureDelegate::sendOmnitureStandaloneActionEvent
            delegateViewModel.omnitureBridge.sendDeferredActionEventCallback = omnitureDelegate::sendOmnitureDeferredActionEvent
            delegateViewModel.omnitureBridge.sendSolraRenScreenEventCallback = omnitureDelegate::sendSolraRenScreenEvent
        }

        fragment.delegateViewModel.storedGaDelegate?.let { gaDelegate ->
            delegateViewModel.gaBridge.sendGAEventCallback = gaDelegate::sendGAEvent
        }

        fragment.delegateViewModel.storedAdsDelegate?.let { adsDelegate ->
            delegateViewModel.adsBridge.onAdsMetricsReceivedCallback = adsDelegate::onAdsMetricsReceived
        }

        fragment.aiHubDelegateViewModel.storedHubAdsDelegate?.let { hubAdsDelegate ->
            aiHubDelegateViewModel.hubAdsBridge.onAdsMetricsReceivedCallback = hubAdsDelegate::onAdsMetricsReceived
        }
    }

    /**
     * Clears all callbacks and references when the fragment stops to prevent memory leaks.
     */
    override fun onStop() {
        super.onStop()
        // Clear focus from any focused view so focus isn't still held when the view is
        // destroyed mid-typing.
        view?.clearFocus()

        delegateViewModel.interactionsBridge.navigateToLinkCallback = null
        delegateViewModel.interactionsBridge.onModalDismissCallback = null

        delegateViewModel.omnitureBridge.sendScreenEventCallback = null
        delegateViewModel.omnitureBridge.sendStandaloneActionEventCallback = null
        delegateViewModel.omnitureBridge.sendDeferredActionEventCallback = null
        delegateViewModel.omnitureBridge.sendSolraRenScreenEventCallback = null

        delegateViewModel.gaBridge.sendGAEventCallback = null

        delegateViewModel.adsBridge.onAdsMetricsReceivedCallback = null

        aiHubDelegateViewModel.hubAdsBridge.onAdsMetricsReceivedCallback = null
    }

    /**
     * Saves the configuration parameters to preserve state across configuration changes.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When no config was resolved, nothing is saved, and recreation falls back to the
        // arguments.
        aiSearchPresentationConfig?.let { config ->
            outState.putParcelable(ARG_PRESENTATION_CONFIG, config)
        }
    }

    /**
     * Creates the view hierarchy for the fragment.
     * Returns a Compose view with rounded clipping on top corners.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Matches the dismiss path in onCreate: with no delegates, the bridges have nothing to
        // forward to, so no search UI is built.
        if (!delegateViewModel.hasDelegates) {
            return View(requireContext())
        }
        return ComposeView(requireContext()).apply {
            setContent {
                WBMDAISearchTheme {
                    Box (
                        modifier = Modifier
                            .fillMaxSize()
                            .statusBarsPadding()
                            // Clip the visible sheet area so fragment UI doesn't render under
                            // the rounded corners. Apply to the container that hosts your
                            // Compose content.
                            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                            // Keep a transparent background so the clip is visible and the sheet
                            // shows the dialog's (now transparent) window background outside
                            // the clip bounds.
                            .background(Color.Transparent),
                        contentAlignment = Alignment.TopStart,
                    ){
                        aiSearchPresentationConfig?.let { config ->
                            AiSearchNavigationHost(
                                aiSearchPresentationConfig = config,
                                conversationalAIInteractionsDelegate = delegateViewModel.interactionsBridge,
                                omnitureAnalyticsDelegate = delegateViewModel.omnitureBridge,
                                gaAnalyticsDelegate = delegateViewModel.gaBridge,
                                adsDelegate = delegateViewModel.adsBridge,
                                hubAdsDelegate = aiHubDelegateViewModel.hubAdsBridge,
                                showInvitationNotification = aiHubDelegateViewModel.showInvitationNotification
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Disables window flags and redeclares them as to adjust soft input within
     * the BottomSheetDialog.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.apply {
            // With decor fitting turned off, the window draws behind the system bars. That is why
            // the Box applies statusBarsPadding itself.
            WindowCompat.setDecorFitsSystemWindows(this, false)

            // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input stays above
            // it.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }

    /**
     * Called when the fragment is dismissed. Invokes the onDismiss callback if set.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including the dismiss() calls from onCreate. It only does
        // something when an onDismiss callback was stored.
        delegateViewModel.storedOnDismiss?.invoke(requireActivity())
    }

    /**
     * Clears any static delegate references that are still held.
     */
    override fun onDestroy() {
        super.onDestroy()
        // This also drops holders set by any createNewInstance call whose fragment has not reached
        // onCreate yet.
        clearStaticDelegates()
    }
}
