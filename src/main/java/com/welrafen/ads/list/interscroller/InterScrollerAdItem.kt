/*
 * Loads an ad through AdViewModel and shows it as an inter-scroller list item: a tall ad view is
 * laid out inside a shorter, clipped window and shifted against the item's list offset, so the ad
 * stays pinned to the viewport while the window scrolls across it. A LaunchedEffect keyed on the
 * item index loads the ad and stores its status, view and height flow. A second effect takes the
 * first non-zero height from that flow. Until a view exists a shimmer placeholder fills the
 * window, and a failed load collapses the item to zero height. The ad is hosted through
 * AndroidView, whose factory detaches the view from any old parent, and hint, header and footer
 * texts are drawn over it in the same clipped box.
 */
package com.welrafen.ads.list.interscroller

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.welrafen.ads.IAdParams
import com.welrafen.ads.R
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.model.AdStatus
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.take
import java.util.WeakHashMap

/**
 * The factory searches the ad root with findViewWithTag for this tag; when no view carries it, the
 * root view itself is hosted.
 */
private const val AD_CONTAINER_TAG = "com.welrafen.ads.handlers.adContainer"

/**
 * Maps an ad root view to the tagged inner view chosen to host it, so repeated factory calls skip
 * the tag search. The weak keys let an entry go once its root is unreachable.
 */
private val adContainerCache = WeakHashMap<View, View>()

/**
 * adItemIndex must be this item's index in lazyListState, because the counter-scroll looks up the
 * visible item by that index; clipWindowHeightDp is the height the item takes in the list, while
 * the ad is drawn at least screenHeightDp tall.
 */
@Composable
fun InterScrollerAdItem(
    adViewModel: AdViewModel,
    adParams: IAdParams,
    lazyListState: LazyListState,
    adItemIndex: Int,
    screenHeightDp: Dp,
    clipWindowHeightDp: Dp = 400.dp,
) {
    val context = LocalContext.current
    var adViewState by remember { mutableStateOf<View?>(null) }
    var adStatus by remember { mutableStateOf(AdStatus.none) }
    var adFlutterHeightFlowState by remember { mutableStateOf<StateFlow<Int>?>(null) }
    // Holds the raw Int taken from the ad's height flow, and it is read as dp below; 0 means no
    // height has been reported yet.
    var renderedAdHeightDp by remember { mutableStateOf(0) }

    // Keyed on adItemIndex, so a new index reruns the load. The view model sees loading first and
    // the final status after. If the container has no ad, the view stays null, so the item keeps
    // the placeholder unless the status is failed.
    LaunchedEffect(adItemIndex) {
        adViewModel.updateAdStatus(adItemIndex, AdStatus.loading)
        val container = adViewModel.loadAd(context, adParams, adItemIndex)
        adStatus = container.status
        adViewModel.updateAdStatus(adItemIndex, container.status)
        adViewState = container.ad?.adView(context)
        // Flow-based population skips fake zeros by design: wait for the first non-zero reported height.
        adFlutterHeightFlowState = container.ad?.getFlutterHeightFlow()
    }

    // Restarts each time a new flow is stored and does nothing while it is null. Only the first
    // non-zero value is kept because of take(1), so later height changes are ignored; for
    // emissions 0, 0, 600, 650 the stored height is 600.
    LaunchedEffect(adFlutterHeightFlowState) {
        val heightFlow = adFlutterHeightFlowState ?: return@LaunchedEffect
        heightFlow
            .dropWhile { it == 0 }
            .distinctUntilChanged()
            .take(1)
            .collect { heightFromAd ->
                renderedAdHeightDp = heightFromAd
            }
    }

    // The ad is never shorter than the screen: a reported 500 on an 800dp screen gives 800dp, and
    // a reported 1200 gives 1200dp. Before any report, a screen of 800dp with a 400dp window gives
    // 800dp.
    val renderedAdHeight = if (renderedAdHeightDp > 0) {
        renderedAdHeightDp.dp.coerceAtLeast(screenHeightDp)
    } else {
        // No height reported yet: use the larger of the screen and clip window heights.
        screenHeightDp.coerceAtLeast(clipWindowHeightDp)
    }

    // Failed is checked first, so a failed load with no view collapses to zero height instead of
    // showing the shimmer forever.
    return when {
        adStatus == AdStatus.failed -> {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.dp)
            )
        }

        adViewState == null -> {
            InterScrollerShimmerPlaceholder(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(clipWindowHeightDp),
            )
        }

        else -> {
            // The hint text writes its measured height here and the header's graphicsLayer reads
            // it, so the header moves below the hint without recomposing.
            val adHintHeightPx = remember { mutableIntStateOf(0) }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(clipWindowHeightDp)
                    // Prevent content from painting outside the item's height after we compensate scrolling.
                    .clipToBounds()
            ) {
                // The factory runs when the AndroidView is created. The view is detached from its
                // earlier parent first, because a view that is still attached cannot be added to a
                // new parent.
                AndroidView(
                    factory = {
                        adViewState?.parent?.let { parent ->
                            (parent as? ViewGroup)?.removeView(adViewState)
                        }

                        // WeakHashMap avoids pinning Ad views in memory forever.
                        val contentView = adViewState?.let { adContainerCache[it] } ?: run {
                            // Cache miss: look for the tagged inner container under the root, and
                            // cache it afterwards unless it is the root itself.
                            val taggedFromRoot: View? = adViewState
                                ?.findViewWithTag<ViewGroup>(AD_CONTAINER_TAG)

                            // Fallback to the root view when the handler did not label its inner container.
                            val found = taggedFromRoot ?: adViewState

                            // Always detach before reuse to avoid "already has a parent" crashes.
                            found?.also { view ->
                                (view.parent as? ViewGroup)?.removeView(view)

                                // The hosted view fills the AndroidView, whose height is fixed to
                                // the rendered ad height by the layout modifier below.
                                view.layoutParams = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                )
                            }.also {
                                // Fix child heights so handlers don't keep WRAP_CONTENT and expand the parent.
                                (found as? ViewGroup)?.let { group ->
                                    for (i in 0 until group.childCount) {
                                        // Only direct children are changed; deeper descendants
                                        // keep whatever layout params they already had.
                                        group.getChildAt(i)?.layoutParams?.height =
                                            FrameLayout.LayoutParams.MATCH_PARENT
                                    }
                                }
                            }
                        }!!.also { container ->
                            adViewState?.let { root ->
                                // A value that is its own key would keep the entry reachable forever.
                                if (container !== root) adContainerCache[root] = container
                            }
                        }

                        // Final safety detach right before adding to AndroidView.
                        (contentView.parent as? ViewGroup)?.removeView(contentView)

                        contentView
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .layout { measurable, constraints ->
                            val renderedPx = renderedAdHeight.roundToPx()
                            // The ad is measured at the full rendered height but reports only the
                            // window height to its parent. With 800dp rendered and a 400dp window,
                            // the item takes 400dp, and the lower 400dp of the ad spills past the
                            // box and is clipped by clipToBounds.
                            val layoutHeightPx = clipWindowHeightDp.roundToPx()
                            // Copying the constraints keeps the incoming width limits and pins the
                            // height to exactly renderedPx.
                            val placeable = measurable.measure(
                                constraints.copy(minHeight = renderedPx, maxHeight = renderedPx)
                            )
                            layout(placeable.width, layoutHeightPx) {
                                // Placed at the top; any part below the window height is cut off
                                // by the box clip.
                                placeable.placeRelative(0, 0)
                            }
                        }
                        .graphicsLayer {
                            // Reading layoutInfo inside graphicsLayer updates the translation in
                            // the draw layer as the list scrolls, without remeasuring. When the
                            // item is not among the visible items, this block does not set
                            // translationY.
                            val itemInfo = lazyListState.layoutInfo.visibleItemsInfo
                                .firstOrNull { it.index == adItemIndex }
                            // For an item whose top sits 250px below the viewport start, the ad
                            // moves up by 250px, so its top stays at the viewport start while the
                            // window shows the slice of the ad behind it.
                            if (itemInfo != null) {
                                // Counter-scroll so the ad renders from its own viewport start inside each list item clip.
                                translationY = -itemInfo.offset.toFloat()
                            }
                        }
                )

                // Keep header/footer in a separate layer so they are not snapped by ad counter-scroll translation.
                androidx.compose.material.Text(
                    text = stringResource(R.string.scroll_for_more_content),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopStart)
                        .onSizeChanged { size ->
                            adHintHeightPx.intValue = size.height
                        }
                        .background(Color.White)
                        .padding(vertical = 4.dp),
                    color = Color(0xFF323232),
                    fontSize = 11.sp,
                    letterSpacing = 0.5.sp,
                    textAlign = TextAlign.Center
                )

                // Place the header just below the hint text.
                androidx.compose.material.Text(
                    text = stringResource(R.string.header),
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopStart)
                        .graphicsLayer {
                            // The header draws over the top of the box and is shifted down by the
                            // hint's pixel height, so the two do not overlap.
                            translationY = adHintHeightPx.intValue.toFloat()
                        }
                        .background(Color(0xFFEEEEEE))
                        .padding(vertical = 4.dp),
                    color = Color(0xFF323232),
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center
                )

                // Footer pinned to the bottom edge of the container.
                androidx.compose.material.Text(
                    text = stringResource(R.string.footer),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFEEEEEE))
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .align(Alignment.BottomCenter),
                    color = Color(0xFF323232),
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Paints a diagonal highlight band that sweeps across the given modifier's area. The band runs
 * continuously, looping every 1100ms from a progress of -1 to 2 and then jumping back.
 */
@Composable
fun InterScrollerShimmerPlaceholder(
    modifier: Modifier = Modifier,
) {
    val shimmerTransition = rememberInfiniteTransition(label = "interScrollerShimmer")
    val progress = shimmerTransition.animateFloat(
        initialValue = -1f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1100,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart,
        ),
        label = "interScrollerShimmerProgress",
    ).value

    val baseColor = Color(0xFFE6E6E6)
    val highlightColor = Color(0xFFF4F4F4)
    // The gradient starts at x = 1000 × progress, which is -1000px to 2000px across one cycle. The
    // end point is 300px right and 300px down from the start, which tilts the band. At progress
    // 0.5 the band runs from (500, 0) to (800, 300).
    val gradientSpan = 1000f
    val start = Offset((gradientSpan * progress), 0f)
    val end = Offset((gradientSpan * progress) + 300f, 300f)

    // The caller's modifier sets the size; in this file it is full width and clipWindowHeightDp
    // tall.
    Box(
        modifier = modifier.background(
            brush = Brush.linearGradient(
                colors = listOf(baseColor, highlightColor, baseColor),
                start = start,
                end = end,
            )
        )
    )
}
