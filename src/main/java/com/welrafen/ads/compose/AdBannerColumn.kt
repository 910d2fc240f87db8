package com.welrafen.ads.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.welrafen.ads.IAdParams
import com.welrafen.ads.footer.FooterAdAutoCollapseController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.DeprecationLevel

@Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Binary-compatibility overload. Use the overload with autoCollapseOnInteraction."
)
@Composable
fun AdBannerColumn(
    adParams: IAdParams,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Forwards with autoCollapseOnInteraction = true and resetKey = null, the same as the new
    // overload's defaults.
    AdBannerColumn(adParams, modifier, verticalArrangement, horizontalAlignment, true, null, content)
}

/**
 * [Column] that lays out [content] above a sticky ad banner.
 *
 * When [autoCollapseOnInteraction] is `true`, a [FooterAdAutoCollapseController] tied to the
 * current lifecycle owner observes presses inside the column: presses over the ad's bounds are
 * reported as ad interaction, all others as content interaction. Pointer events are observed in
 * the Initial pass and never consumed. While the controller's state is
 * [FooterAdAutoCollapseController.State.COLLAPSED], the banner is hidden with a vertical shrink
 * and fade. A non-null [resetKey] resets the controller whenever it changes.
 */
@Composable
fun AdBannerColumn(
    adParams: IAdParams,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    autoCollapseOnInteraction: Boolean = true,
    resetKey: Any? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    if (!autoCollapseOnInteraction) {
        Column(modifier, verticalArrangement, horizontalAlignment) {
            // weight(1f) gives the content all remaining height, so the banner sits below it at
            // the bottom.
            Column(modifier = Modifier.weight(1f)) { content() }
            AdStickyBannerView(adParams = adParams, modifier = Modifier.fillMaxWidth())
        }
        return
    }

    AutoCollapsingAdBannerColumn(adParams, modifier, verticalArrangement, horizontalAlignment, resetKey, content)
}

@Composable
private fun AutoCollapsingAdBannerColumn(
    adParams: IAdParams,
    modifier: Modifier,
    verticalArrangement: Arrangement.Vertical,
    horizontalAlignment: Alignment.Horizontal,
    resetKey: Any?,
    content: @Composable ColumnScope.() -> Unit,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // A new controller is made whenever the lifecycle owner changes. With no owner there is no
    // controller, so touches are not tracked and the banner never collapses.
    val controller = remember(lifecycleOwner) {
        lifecycleOwner?.let { FooterAdAutoCollapseController(it) }
    }
    // Releases the old controller when it is replaced or when this leaves composition.
    DisposableEffect(controller) { onDispose { controller?.release() } }

    // Resets the controller each time resetKey changes, skipping the first composition.
    if (resetKey != null) {
        val armed = remember { mutableStateOf(false) }
        LaunchedEffect(resetKey) {
            // armed survives key changes, so the first launch only arms it and every later
            // resetKey change calls reset().
            if (armed.value) controller?.reset() else armed.value = true
        }
    }

    // Without a controller, a constant IDLE flow stands in, so the banner stays shown and never
    // collapses. Keyed on controller so the flow is not rebuilt on every recomposition.
    val state by remember(controller) {
        controller?.state ?: MutableStateFlow(FooterAdAutoCollapseController.State.IDLE)
    }.collectAsState()
    val parentCoords = remember { mutableStateOf<LayoutCoordinates?>(null) }
    // Bounds of the ad banner in the outer column's coordinate space.
    val adLiveBounds = remember { mutableStateOf<Rect?>(null) }

    // Observes presses in the Initial pass, before the children see them, without consuming
    // them. A press over the ad's bounds counts as ad interaction, any other as content
    // interaction.
    val touchModifier = if (controller == null) Modifier else Modifier.pointerInput(controller) {
        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                if (event.type == PointerEventType.Press) {
                    // Only the first change's position decides ad or content interaction.
                    val position = event.changes.first().position
                    if (adLiveBounds.value?.contains(position) == true) {
                        controller.onAdInteraction()
                    } else {
                        controller.onContentInteraction()
                    }
                }
            }
        }
    }

    val effectiveModifier = modifier
        .onGloballyPositioned { parentCoords.value = it }
        .then(touchModifier)

    // Only COLLAPSED hides the banner. Every other state, IDLE included, keeps it shown.
    val barVisible = state != FooterAdAutoCollapseController.State.COLLAPSED
    Column(effectiveModifier, verticalArrangement, horizontalAlignment) {
        Column(modifier = Modifier.weight(1f)) { content() }
        AnimatedVisibility(
            visible = barVisible,
            exit = shrinkVertically(
                animationSpec = tween(
                    COLLAPSE_ANIMATION_MILLIS
                )
            ) + fadeOut(
                animationSpec = tween(
                    COLLAPSE_ANIMATION_MILLIS
                )
            ),
        ) {
            val barModifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coords ->
                    // Tracks the ad's bounds relative to the outer column for the touch check.
                    val parent = parentCoords.value
                    // localBoundingBoxOf needs both coordinates attached. If either is detached,
                    // the previous bounds are kept.
                    if (parent != null
                        && parent.isAttached
                        && coords.isAttached
                    ) {
                        adLiveBounds.value = parent.localBoundingBoxOf(coords)
                    }
                    // The ad counts as visible while the banner has a non-zero height.
                    controller?.setAdVisible(coords.size.height > 0)
                }
            // The ad's view, built from the current context, and its pause/resume are handed to
            // the controller.
            AdStickyBannerView(
                adParams = adParams,
                modifier = barModifier,
                onAdAvailable = { ad ->
                    val view = ad.adView(context)
                    controller?.bind(
                        adView = view,
                        lifecycle = object : FooterAdAutoCollapseController.AdLifecycle {
                            override fun pause() {
                                ad.pause()
                            }

                            override fun resume() {
                                ad.resume()
                            }
                        }
                    )
                }
            )
        }
    }
}

/**
 * Shrink and fade share this duration, so both exit animations end together.
 */
private const val COLLAPSE_ANIMATION_MILLIS = 250
