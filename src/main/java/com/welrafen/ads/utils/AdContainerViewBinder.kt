package com.welrafen.ads.utils

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.welrafen.ads.R
import com.welrafen.ads.debug.AdDebugBinder
import com.welrafen.ads.debug.AdDebugBinderImpl
import com.welrafen.ads.debug.AdDebugInfoApp
import com.welrafen.ads.extensions.pxToDp
import com.welrafen.ads.extensions.stopShimmerAndHide
import com.welrafen.ads.handlers.StickyBannerAdHandler
import com.welrafen.ads.list.AdLabelStateManager
import com.welrafen.ads.list.interscroller.InterScrollerViewBinder
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdStatus
import com.welrafen.ads.model.WBMDAd
import com.welrafen.ads.view.AdContainerViewReferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

object AdContainerViewBinder : AdDebugBinder,
    InterScrollerViewBinder {

    private const val AD_VIEW_TAG = "com.welrafen.ads.utils.AdContainerViewBinder.AdView"
    private const val LABEL_VISIBILITY_UPDATED_TAG = "com.welrafen.ads.utils.AdContainerViewBinder.LabelVisibilityUpdated"

    private val adDebugBinderImpl = AdDebugBinderImpl()

    private var currentAdPosition = -1

    @Deprecated(
        message = "The logic for inserting and removing the adView has changed.",
        replaceWith = ReplaceWith("bindAdContainerView(adContainer, adItemRootLayout, isAdAtTopOrBottomPosition)")
    )
    /**
     * adChildViewPos and adChildViewPosCallback are not forwarded. isAdAtTopOrBottomPosition
     * becomes isFirstOrLastAdInTheList, and the position stays at its default of -1.
     */
    fun bindAdContainerView(
        adContainer: AdContainer?,
        adItemRootLayout: ViewGroup,
        adChildViewPos: Int = 0,
        adChildViewPosCallback: ((Int) -> Unit)? = null,
        isAdAtTopOrBottomPosition: Boolean = false
    ) {
        bindAdContainerView(adContainer, adItemRootLayout, isAdAtTopOrBottomPosition)
    }

    /**
     * Binds an ad container view to display the ad content.
     *
     * This method handles all aspects of ad display including:
     * - Setting up the view hierarchy and container layout
     * - Managing ad loading states and displaying appropriate views
     * - Showing/hiding "Scroll for More Content" labels
     * - Measuring ad heights and adjusting label visibility
     * - Setting up debug functionality
     * - Configuring special behaviors for inter-scroller and sticky ads
     *
     * @param adContainer The container holding ad data and state information
     * @param adItemRootLayout The root layout where the ad view will be displayed
     * @param isFirstOrLastAdInTheList Whether the ad is in a position where top label visibility is affected (defaults to false)
     * @param position The position of the ad in the ad list, used to track its label state (defaults to -1)
     */
    fun bindAdContainerView(
        adContainer: AdContainer?,
        adItemRootLayout: ViewGroup,
        isFirstOrLastAdInTheList: Boolean = false,
        position: Int = -1
    ) {
        val context = adItemRootLayout.context
        // The binder is a shared singleton, so this field holds the position of the most recent
        // bind only. Deferred callbacks copy it into a local first so that a later bind of another
        // row cannot change the position they save.
        currentAdPosition = position

        // Check if the ad container is already initialized
        var rootLayout = adItemRootLayout
        // The top label marks an already inflated ad_container_layout. When it is absent, the root
        // is cleared and the container is inflated into it, so a recycled root is inflated only
        // once.
        if (rootLayout.findViewById<View>(R.id.top_label) == null) {
            val adContainerView = LayoutInflater.from(context)
                .inflate(R.layout.ad_container_layout, adItemRootLayout, false)
            adItemRootLayout.removeAllViews()
            adItemRootLayout.addView(adContainerView)
            // All later lookups are scoped to the inflated container rather than the caller's
            // root.
            rootLayout = adContainerView as ViewGroup
        }

        val views = AdContainerViewReferences.from(rootLayout)
        // A Flutter height wait left by an earlier bind of this recycled layout is cancelled.
        (views.topLabel?.tag as? Job)?.cancel()

        // Removes the ad view left over from an earlier bind of a recycled layout before a new one
        // is attached.
        resetViewState(rootLayout)

        // Handle different ad status states
        when (adContainer?.status) {
            // A null container and a failed status both fall through to hideAllViews.
            null -> { /* No ad container */
            }

            // These states keep the loading placeholder and return before hideAllViews runs.
            AdStatus.none, AdStatus.loading, AdStatus.needsLoading -> {
                views.showLoadingState()
                return
            }

            AdStatus.loaded -> {
                handleLoadedAd(adContainer, rootLayout, views, isFirstOrLastAdInTheList)
                return
            }

            AdStatus.failed -> { /* fallthrough */
            }
        }

        views.hideAllViews()
    }

    internal fun updateLabelsVisibilityAndTags(views: AdContainerViewReferences, ad: WBMDAd, adView: View, isFirstOrLastAdInTheList: Boolean, height: Int = 0) {
        updateLabelsForPosition(views, ad, adView, isFirstOrLastAdInTheList, height, currentAdPosition)
    }

    private fun updateLabelsForPosition(views: AdContainerViewReferences, ad: WBMDAd, adView: View, isFirstOrLastAdInTheList: Boolean, height: Int, position: Int) {

        // A height of zero or less means the caller has no measurement, so the ad's effective
        // height is used instead.
        val updateHeight = if (height <= 0) {
            ad.getEffectiveHeight()
        } else {
            height
        }
        val context = adView.context
        views.updateLabelsVisibility(context, ad, isFirstOrLastAdInTheList, updateHeight, position)
    }

    private fun handleLoadedAd(
        adContainer: AdContainer,
        rootLayout: ViewGroup,
        views: AdContainerViewReferences,
        isAdAtTopOrBottomPosition: Boolean
    ) {
        val ad = adContainer.ad
        if (ad == null) {
            views.hideAllViews()
            return
        }
        
        // Store ad metadata on the root layout
        val metadata = AdMetadata(
            adPos = ad.posValue,
            isFirstOrLastInList = isAdAtTopOrBottomPosition,
            measuredHeight = ad.lastMeasuredHeight
        )
        // This stores the height cached at bind time, which is 0 if the ad has not been measured
        // yet.
        rootLayout.setTag(R.id.ad_metadata_tag, metadata)
        
        // Create and set up the ad view
        val adView = createAdView(ad, rootLayout)
        setupAdView(adView, views, rootLayout, ad, isAdAtTopOrBottomPosition)

        // Handle ad content measurement and label visibility
        setupAdMeasurements(ad, adView, views, isAdAtTopOrBottomPosition)

        // Set up debug functionality
        val debugView = views.adContainerLayout ?: rootLayout
        // Debug controls attach to the inner ad container when it exists, and to the root
        // otherwise.
        setupAdDebugging(adContainer, debugView, adView)

        // Handle sticky banner if applicable
        setupStickyBanner(adContainer, rootLayout)
    }

    private fun createAdView(ad: WBMDAd, rootLayout: ViewGroup): View {
        val adView = ad.adView(rootLayout.context)
        
        // The tag lets resetViewState find this view on the next bind. The view is detached from
        // any previous parent because a View can have only one parent, and addView would throw
        // otherwise.
        adView.tag = AD_VIEW_TAG
        (adView.parent as? ViewGroup)?.removeView(adView)

        return adView
    }

    private fun setupAdView(
        adView: View,
        views: AdContainerViewReferences,
        rootLayout: ViewGroup,
        ad: WBMDAd,
        isAdAtTopOrBottomPosition: Boolean
    ) {
        // Handle special ad types like inter-scroller
        val finalAdView = if (isInterScrollerAd(ad)) {
            val containerAd = ad.nativeCustomFormatAdDataContainer?.nativeCustomFormatAd

            if (containerAd != null) {
                // A null result from the inter-scroller binder falls back to the plain ad view.
                bindInterScrollerAdView(containerAd, adView) ?: adView
            } else {
                adView
            }
        } else {
            adView
        }

        // Add the ad view to the layout
        val containerView = views.adContainerLayout ?: rootLayout
        // Clearing first guarantees the container holds exactly one ad view.
        containerView.removeAllViews() // Remove any existing views
        containerView.addView(finalAdView)
        containerView.visibility = View.VISIBLE

        views.shimmerLayout?.stopShimmerAndHide()
    }

    private fun setupAdMeasurements(
        ad: WBMDAd,
        adView: View,
        views: AdContainerViewReferences,
        isAdAtTopOrBottomPosition: Boolean
    ) {
        // For Flutter native ads, use cached height if it's available
        if (ad.isFlutterNativeAd && ad.lastMeasuredHeight > 0 && AdLabelStateManager.getLabelState(currentAdPosition) != null) {
            updateLabelsVisibilityAndTags(views, ad, adView, isAdAtTopOrBottomPosition, ad.getEffectiveHeight())
            return
        }

        if (ad.isNativeAd()) {
            setupNativeAdMeasurement(ad, adView, views, isAdAtTopOrBottomPosition)
            return
        }

        // For non-native ads, hide the top label until the ad height is known
        val position = currentAdPosition
        // The top label stays hidden until the height is known, so it never shows for an ad that
        // turns out too small or too large for it.
        views.topLabel?.visibility = View.GONE
        views.bottomLabel?.visibility = if (ad.shouldShowBottomLabel()) View.VISIBLE else View.GONE
        val adViewContext = adView.context
        views.updateLabelTextAppearance(adViewContext, ad)


        // If ad height is already measured and valid, use it
        if (ad.lastMeasuredHeight > 0) {
            val adHeight = ad.lastMeasuredHeight
            val shouldShowTopLabel =
                ad.shouldShowTopLabel(isAdAtTopOrBottomPosition, adHeight)
            
            // Save label state before updating
            AdLabelStateManager.saveLabelState(position, shouldShowTopLabel)
            updateLabelsVisibilityAndTags(views, ad, adView, isAdAtTopOrBottomPosition, adHeight)
        } else {
            // Get dimensions after view has been laid out
            adView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Global layout fires on every layout pass, so the listener removes itself to
                    // run only once.
                    adView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Measure the ad view to get dimensions
                    adView.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            adView.width,
                            View.MeasureSpec.AT_MOST
                        ),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )

                    // Convert height from pixels to DP
                    val adHeight = adView.context.pxToDp(adView.measuredHeight)
                    // With an AT_MOST width and an UNSPECIFIED height, the measured value is the
                    // content's natural height. It is cached in dp so later binds take the
                    // lastMeasuredHeight > 0 branch and skip this listener.
                    ad.lastMeasuredHeight = adHeight

                    // Determine if the top label should be visible based on ad position and height
                    val shouldShowTopLabel =
                        ad.shouldShowTopLabel(isAdAtTopOrBottomPosition, adHeight)
                    
                    // Save label state before updating
                    AdLabelStateManager.saveLabelState(position, shouldShowTopLabel)
                    updateLabelsForPosition(views, ad, adView, isAdAtTopOrBottomPosition, adHeight, position)
                }
            })
        }
    }

    private fun setupNativeAdMeasurement(
        ad: WBMDAd,
        adView: View,
        views: AdContainerViewReferences,
        isAdAtTopOrBottomPosition: Boolean
    ) {
        if (ad.isFlutterNativeAd) {
            val position = currentAdPosition
            views.topLabel?.visibility = View.GONE
            views.bottomLabel?.visibility = if (ad.shouldShowBottomLabel()) View.VISIBLE else View.GONE
            val adViewContext = adView.context
            views.updateLabelTextAppearance(adViewContext, ad)
            
            // Nothing happens when the ad has no height flow. Otherwise the coroutine keeps
            // waiting while the flow stays at 0 and ends after the first non-zero height.
            ad.getFlutterHeightFlow()?.let { heightFlow ->
                val job = CoroutineScope(Dispatchers.Main).launch {
                    applyFlutterHeightToLabel(heightFlow, views, ad, isAdAtTopOrBottomPosition, position)
                }
                views.topLabel?.tag = job
            }
            return
        }

        views.topLabel?.visibility = View.GONE
        views.bottomLabel?.visibility = if (ad.shouldShowBottomLabel()) View.VISIBLE else View.GONE
        val adViewContext = adView.context
        views.updateLabelTextAppearance(adViewContext, ad)
        val position = currentAdPosition

        // A cached height is applied without waiting for a layout pass.
        if (ad.lastMeasuredHeight > 0) {
            val adHeight = ad.lastMeasuredHeight
            val shouldShowTopLabel = ad.shouldShowTopLabel(isAdAtTopOrBottomPosition, adHeight)
            AdLabelStateManager.saveLabelState(position, shouldShowTopLabel)
            updateLabelsVisibilityAndTags(views, ad, adView, isAdAtTopOrBottomPosition, adHeight)
            return
        }

        adView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                adView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                adView.measure(
                    View.MeasureSpec.makeMeasureSpec(adView.width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val adHeight = adView.context.pxToDp(adView.measuredHeight)
                ad.lastMeasuredHeight = adHeight

                val shouldShowTopLabel = ad.shouldShowTopLabel(isAdAtTopOrBottomPosition, adHeight)
                AdLabelStateManager.saveLabelState(position, shouldShowTopLabel)
                updateLabelsForPosition(views, ad, adView, isAdAtTopOrBottomPosition, adHeight, position)

                // Small video ads may grow later; re-evaluate the labels once they do
                if (isVideoAd(ad) && adHeight < 250) {
                    // Only videos first measured under 250 dp are watched. The listener stays
                    // until the height exceeds the first measurement, so equal or smaller layouts
                    // are ignored.
                    adView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // bottom minus top is the new height in px. For example, 300 px at
                            // density 2.0 is 150 dp.
                            val updatedHeight = v.context.pxToDp(bottom - top)
                            if (updatedHeight > adHeight) {
                                v.removeOnLayoutChangeListener(this)
                                ad.lastMeasuredHeight = updatedHeight
                                val shouldShowTopLabel = ad.shouldShowTopLabel(isAdAtTopOrBottomPosition, updatedHeight)
                                AdLabelStateManager.saveLabelState(position, shouldShowTopLabel)
                                updateLabelsForPosition(views, ad, v, isAdAtTopOrBottomPosition, updatedHeight, position)
                            }
                        }
                    })
                }
            }
        })
    }

    private fun setupStickyBanner(
        adContainer: AdContainer,
        rootLayout: ViewGroup
    ) {
        // Measure and handle StickyBanner separately
        val ad = adContainer.ad
        // Only an ad whose posValue is 1006 publishes its height to the sticky banner handler.
        if (ad != null && ad.posValue == 1006) {
            rootLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // The value is the container's measured height in px after the first layout,
                    // not a dp value.
                    StickyBannerAdHandler.instance.stickyBannerAdHeight.value =
                        rootLayout.measuredHeight.toFloat()
                }
            })
        }
    }

    /**
     * Resets the view state to prepare for new ad content.
     * Removes any existing ad view and makes the layout visible.
     */
    private fun resetViewState(rootLayout: ViewGroup) {
        rootLayout.visibility = View.VISIBLE
        
        val existingAdView = rootLayout.findViewWithTag<View>(AD_VIEW_TAG)
        if (existingAdView != null) {
            (existingAdView.parent as? ViewGroup)?.removeView(existingAdView)
        }
    }

    /**
     * Applies a Flutter-provided height to label visibility once the first non-zero value arrives.
     */
    private suspend fun applyFlutterHeightToLabel(
        heightFlow: StateFlow<Int>,
        views: AdContainerViewReferences,
        ad: WBMDAd,
        isAdAtTopOrBottomPosition: Boolean,
        capturedPosition: Int
    ) {
        // Applies only the first non-zero height. take(1) then completes the flow and the
        // collection ends.
        heightFlow
            .dropWhile { it == 0 }
            .distinctUntilChanged()
            .take(1)
            .collectLatest { height ->
                ad.lastMeasuredHeight = height
                // Only the top label is decided here. The bottom label was already set before this
                // coroutine started.
                val shouldShowTop = ad.shouldShowScrollForMoreContentLabelAtTop(isAdAtTopOrBottomPosition, height)
                views.topLabel?.visibility = if (shouldShowTop) View.VISIBLE else View.GONE
                AdLabelStateManager.saveLabelState(capturedPosition, shouldShowTop)
            }
    }

    /**
     * With requireAll = false, either attribute alone triggers this adapter. The ad is always
     * bound as not first or last, with position -1.
     */
    @BindingAdapter(value = ["attachAdContainer", "enablePlaceHolder"], requireAll = false)
    @JvmStatic
    fun attachAdContainer(
        view : ViewGroup,
        attachAdContainer: AdContainer?,
        enablePlaceHolder: Boolean = false,
    ) {
        bindAdContainerView(attachAdContainer, view, false, -1)
    }

    //Ad Debug
    override fun setupAdDebugging(debugInfo: AdDebugInfoApp?, viewRootLayout: ConstraintLayout) {
        adDebugBinderImpl.setupAdDebugging(debugInfo, viewRootLayout)
    }

    override fun setupAdDebugging(
        adContainer: AdContainer?,
        adItemRootLayout: ViewGroup,
        adView: View
    ) {
        adDebugBinderImpl.setupAdDebugging(adContainer, adItemRootLayout, adView)
    }

    override fun showAdDebugDialog(activity: Activity, onDialogDismissed: ((Boolean) -> Unit)?) {
        adDebugBinderImpl.showAdDebugDialog(activity, onDialogDismissed)
    }

    override fun showAdDebugInfoDialog(
        debugInfo: AdDebugInfoApp?,
        onDialogActiveListener: ((Boolean) -> Unit)?
    ) {
        adDebugBinderImpl.showAdDebugInfoDialog(debugInfo, onDialogActiveListener)
    }

    override fun showComposeDebugActivity(context: Context, debugInfo: AdDebugInfoApp?) {
        adDebugBinderImpl.showComposeDebugActivity(context, debugInfo)
    }
}
