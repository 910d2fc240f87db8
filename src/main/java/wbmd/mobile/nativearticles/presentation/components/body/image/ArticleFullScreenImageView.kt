/*
 * Shows a list of article images full screen on black, one page at a time, with pinch zoom,
 * panning, double-tap zoom, horizontal swipe paging, a close button, a caption bar and page dots.
 * The composable owns the page index and two copies of the zoom transform: plain states that hold
 * the committed scale and offset, and Animatables that the drawing layers read. A pointerInput
 * block runs handleGestures, which sorts each touch sequence into zoom, pan or swipe. It writes
 * the plain states through callbacks and animates the Animatables in the remembered coroutine
 * scope. A LaunchedEffect clears the transform whenever the page changes, and
 * zoomableImageDescription turns page, caption, credit and scale into the spoken description.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import android.content.res.Resources
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.data.model.ArticleImage

/**
 * images must not be empty and initialPage must lie within its indices, because the current image
 * is read by direct index during composition.
 */
@Composable
fun ArticleFullScreenImageView(
    images: List<ArticleImage.Data>,
    modifier: Modifier = Modifier,
    initialPage: Int = 0,
    onClose: () -> Unit,
) {
    // Remembered with no key, so initialPage only sets the starting page; later changes to that
    // argument do not move the pager.
    val currentPage = remember { mutableIntStateOf(initialPage) }
    val scope = rememberCoroutineScope()

    // System back goes to the same onClose as the close button.
    BackHandler(onBack = onClose)

    // Gesture states
    val scale = remember { mutableFloatStateOf(1f) }
    // scale and offset hold the target transform that gestures read at their start, while the
    // Animatables below trail them and are what actually gets drawn.
    val offset = remember { mutableStateOf(Offset.Zero) }
    // Horizontal displacement of the whole page strip during a swipe, kept apart from the zoom pan
    // in offsetXAnimatable.
    val offsetX = remember { Animatable(0f) } // For swipe gesture
    val scaleAnimatable = remember { Animatable(1f) }
    val offsetXAnimatable = remember { Animatable(0f) }
    val offsetYAnimatable = remember { Animatable(0f) }

    // Reset transform when page changes
    LaunchedEffect(currentPage.intValue) {
        // Runs on first composition and on every page change, snapping both the plain states and
        // the Animatables, so the new image starts unzoomed and the next gesture starts from scale
        // 1.
        scale.floatValue = 1f
        offset.value = Offset.Zero
        scaleAnimatable.snapTo(1f)
        offsetXAnimatable.snapTo(0f)
        offsetYAnimatable.snapTo(0f)
    }

    // Read during composition, so each frame of the offsetX animation recomposes and moves all
    // three page boxes together.
    val swipeOffset = offsetX.value
    // Window container width in pixels, used to place the neighbour images one width away; the
    // gesture code uses the pointerInput size instead, and the two agree when this view fills the
    // window.
    val containerWidth = LocalWindowInfo.current.containerSize.width

    // Captured here because the semantics lambda below is not composable and cannot read the
    // composition local itself.
    val localResources = LocalResources.current

    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(Color.Black)
                .pointerInput(images.size) {
                    // Keyed on images.size, so the gesture coroutine restarts only when the image
                    // count changes; page, scale and offset are passed as getter lambdas so the
                    // long-running handler always reads current values without restarting.
                    handleGestures(
                        images = images,
                        getCurrentPage = { currentPage.intValue },
                        getScale = { scale.floatValue },
                        getOffset = { offset.value },
                        offsetX = offsetX,
                        scaleAnimatable = scaleAnimatable,
                        offsetXAnimatable = offsetXAnimatable,
                        offsetYAnimatable = offsetYAnimatable,
                        coroutineScope = scope,
                        onScaleChange = { scale.floatValue = it },
                        onOffsetChange = { offset.value = it },
                        onPageChange = { currentPage.intValue = it },
                    )
                },
        contentAlignment = Alignment.TopStart,
    ) {
        // Previous image (when swiping right)
        if (currentPage.intValue > 0 && swipeOffset > 0) {
            // The previous image is drawn only while dragging right on a page after the first.
            // With width 1080 and swipeOffset 300, translationX is -780, so its right edge meets
            // the current image's left edge 300 px into the screen.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            translationX = swipeOffset - containerWidth
                        },
                contentAlignment = Alignment.Center,
            ) {
                // Qualified so the call resolves to the composable in this package rather than the
                // imported ArticleImage model type of the same simple name.
                wbmd.mobile.nativearticles.presentation.components.body.image.ArticleImage(
                    url = images[currentPage.intValue - 1].url,
                    modifier = Modifier.fillMaxSize(),
                    description = images[currentPage.intValue - 1].caption,
                )
            }
        }

        // Current image with zoom and pan
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // The outer layer moves by the swipe and the inner layer applies zoom, so
                        // swipe and zoom transforms stay independent.
                        translationX = swipeOffset
                    },
            contentAlignment = Alignment.Center,
        ) {
            wbmd.mobile.nativearticles.presentation.components.body.image.ArticleImage(
                url = images[currentPage.intValue].url,
                modifier =
                    Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            // Animatable values are read inside the graphicsLayer block, so
                            // animation frames only redraw the layer instead of recomposing the
                            // image.
                            scaleX = scaleAnimatable.value
                            scaleY = scaleAnimatable.value
                            translationX = offsetXAnimatable.value
                            translationY = offsetYAnimatable.value
                        }.semantics {
                            // Uses the committed scale rather than the animated one, so the spoken
                            // zoom level is the gesture's target.
                            contentDescription =
                                zoomableImageDescription(
                                    resources = localResources,
                                    images = images,
                                    currentPage = currentPage.intValue,
                                    scale = scale.floatValue,
                                )
                        },
                description = images[currentPage.intValue].caption,
            )
        }

        // Next image (when swiping left)
        if (currentPage.intValue < images.size - 1 && swipeOffset < 0) {
            // The next image mirrors the previous one: with width 1080 and swipeOffset -300,
            // translationX is 780, placing it just right of the current image.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            translationX = swipeOffset + containerWidth
                        },
                contentAlignment = Alignment.Center,
            ) {
                wbmd.mobile.nativearticles.presentation.components.body.image.ArticleImage(
                    url = images[currentPage.intValue + 1].url,
                    modifier = Modifier.fillMaxSize(),
                    description = images[currentPage.intValue + 1].caption,
                )
            }
        }

        // Close button
        Box(
            modifier =
                Modifier
                    .padding(16.dp)
                    .align(Alignment.TopEnd)
                    .clip(CircleShape)
                    .size(32.dp)
                    .background(Color.White)
                    .clickable(onClick = onClose),
            contentAlignment = Alignment.Center,
        ) {
            // The icon sits in a 32 dp white circle in the top-right corner, so the close control
            // shows against any image.
            Icon(
                painter = painterResource(R.drawable.baseline_close_24),
                tint = Color.Black,
                modifier = Modifier.size(20.dp),
                contentDescription = stringResource(R.string.article_close_description),
            )
        }

        // getOrNull plus the blank filter means the caption row is left out when the caption is
        // missing or only whitespace.
        val currentImageCaption = images.getOrNull(currentPage.intValue)?.caption?.takeIf { it.isNotBlank() }
        Column(
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.7f))
                    .padding(16.dp)
                    .navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Image caption
            if (currentImageCaption != null) {
                Text(
                    text = currentImageCaption,
                    color = Color.White,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            // Page indicator
            if (images.size > 1) {
                // Dots appear only when there is more than one page.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    for (i in images.indices) {
                        val isCurrent = i == currentPage.intValue
                        // The current dot is solid white and the others are 40% white; when the
                        // page changes, each dot's colour animates to its new target.
                        val color by animateColorAsState(
                            targetValue = if (isCurrent) Color.White else Color.White.copy(alpha = 0.4f),
                        )
                        Box(
                            modifier =
                                Modifier
                                    .size(8.dp)
                                    .clip(CircleShape)
                                    .background(color),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds one string in a fixed order: the page-of-total text with a 1-based page number, then
 * caption, credit, zoom level and gesture hints. For page 0 of 3 at scale 1.0 it includes the
 * swipe hint but not the pan hint; at scale 2.0 it is the other way round. The double-tap hint is
 * always added.
 */
private fun zoomableImageDescription(
    resources: Resources,
    images: List<ArticleImage.Data>,
    currentPage: Int,
    scale: Float,
) = buildString {
    append(
        resources.getString(
            R.string.article_fullscreen_image_description,
            currentPage + 1,
            images.size,
        ),
    )
    // Each optional part is added only when it is non-blank, so no empty segment or stray
    // separator appears.
    val caption = images[currentPage].caption
    if (!caption.isNullOrBlank()) {
        append(": $caption")
    }
    val creditline = images[currentPage].creditline
    if (!creditline.isNullOrBlank()) {
        append(". ${resources.getString(R.string.article_image_credit_description, creditline)}")
    }
    // One decimal, formatted with the default locale, so the separator follows the device locale,
    // for example 1.5 or 1,5.
    val formattedScale = "%.1f".format(Locale.getDefault(), scale)
    append(". ${resources.getString(R.string.article_fullscreen_zoom_hint, formattedScale)}")
    if (scale > 1f) {
        append(". ${resources.getString(R.string.article_fullscreen_pan_hint)}")
    }
    // The swipe hint needs both several pages and scale at most 1, the same conditions under which
    // handleGestures classifies a one-finger drag as a swipe.
    if (images.size > 1 && scale <= 1f) {
        append(". ${resources.getString(R.string.article_fullscreen_swipe_hint)}")
    }
    append(". ${resources.getString(R.string.article_fullscreen_double_tap_hint)}")
}

/**
 * Runs for the life of the pointerInput coroutine, handling one gesture per awaitEachGesture pass.
 * Animations run in coroutines launched on coroutineScope, so the pointer loop never waits for
 * them. Starting a new animateTo on an Animatable cancels the animation still running on it, so
 * the latest target wins.
 */
internal suspend fun PointerInputScope.handleGestures(
    images: List<ArticleImage.Data>,
    getCurrentPage: () -> Int,
    getScale: () -> Float,
    getOffset: () -> Offset,
    offsetX: Animatable<Float, AnimationVector1D>,
    scaleAnimatable: Animatable<Float, AnimationVector1D>,
    offsetXAnimatable: Animatable<Float, AnimationVector1D>,
    offsetYAnimatable: Animatable<Float, AnimationVector1D>,
    coroutineScope: CoroutineScope,
    onScaleChange: (Float) -> Unit,
    onOffsetChange: (Offset) -> Unit,
    onPageChange: (Int) -> Unit,
) {
    // Kept across gestures within this coroutine, and reset to 0 when pointerInput restarts.
    var lastTapTime = 0L
    awaitEachGesture {
        // requireUnconsumed = false lets a down that another handler already consumed still count
        // toward double taps and gestures.
        val down = awaitFirstDown(requireUnconsumed = false)
        // A double tap is a second down less than 300 ms after the previous down, because
        // lastTapTime is set on the down, not on release. Downs at 1000 and 1250 ms give 250, so
        // the second counts. The initial 0 keeps the very first tap from qualifying.
        val currentTime = System.currentTimeMillis()

        // Double-tap detection (within 300ms)
        if (currentTime - lastTapTime < 300) {
            down.consume()
            coroutineScope.launch {
                // Toggles: above 1 it resets scale and pan to the fitted state; otherwise it zooms
                // to 2x and keeps the offset, which the zoom path leaves at zero whenever scale is
                // 1.
                val currentScale = getScale()
                if (currentScale > 1f) {
                    // Reset to fit
                    onScaleChange(1f)
                    onOffsetChange(Offset.Zero)
                    // These three animations run one after another in a single coroutine, so the
                    // pan reset starts only after the scale reaches 1.
                    scaleAnimatable.animateTo(1f)
                    offsetXAnimatable.animateTo(0f)
                    offsetYAnimatable.animateTo(0f)
                } else {
                    // Zoom to 2x
                    onScaleChange(2f)
                    scaleAnimatable.animateTo(2f)
                }
            }
            // Clearing the time keeps a third quick tap from toggling again. The return skips
            // movement tracking, so dragging after a double tap does nothing.
            lastTapTime = 0L // Reset tap time after double-tap
            return@awaitEachGesture
        }
        lastTapTime = currentTime

        // Track gesture type
        var gestureType = GestureType.None
        var totalSwipeOffset = Offset.Zero
        // Snapshot of the committed transform at gesture start; the loop updates these locals and
        // pushes each new value out through the callbacks.
        var currentScaleValue = getScale()
        var currentOffsetValue = getOffset()

        // One iteration per pointer event, until no pointer is still pressed.
        do {
            val event = awaitPointerEvent()
            val zoom = event.calculateZoom()
            val pan = event.calculatePan()
            val fingerCount = event.changes.size

            // Determine gesture type based on first significant movement
            if (gestureType == GestureType.None) {
                // The type is chosen once per gesture and then kept, with priority zoom, then pan,
                // then swipe. A one-finger drag at scale 1 with a single image stays None, and its
                // events are not consumed.
                gestureType =
                    when {
                        fingerCount > 1 || zoom != 1f -> {
                            // Multi-touch or pinch zoom
                            GestureType.Zoom
                        }
                        currentScaleValue > 1f && fingerCount == 1 -> {
                            // Zoomed in and dragging - pan
                            GestureType.Pan
                        }
                        currentScaleValue <= 1f && fingerCount == 1 && images.size > 1 -> {
                            // Not zoomed but multiple images - swipe
                            GestureType.Swipe
                        }
                        else -> GestureType.None
                    }
            }

            when (gestureType) {
                GestureType.Zoom -> {
                    if (zoom != 1f) {
                        // Scale is clamped to 1..5, for example 2 × 1.2 = 2.4. Zooming about the
                        // centre grows each side by size × (scale − 1) / 2, so at width 1000 and
                        // scale 2.4 the pan limit is ±700 px, which keeps the image edge from
                        // moving inside the view edge.
                        currentScaleValue = (currentScaleValue * zoom).coerceIn(1f, 5f)

                        // Calculate bounds to prevent over-panning
                        val maxOffsetX =
                            (size.width * (currentScaleValue - 1f) / 2f)
                                .coerceAtLeast(0f)
                        val maxOffsetY =
                            (size.height * (currentScaleValue - 1f) / 2f)
                                .coerceAtLeast(0f)

                        // At scale exactly 1 the offset is forced to zero, so an unzoomed image is
                        // always centred.
                        currentOffsetValue =
                            if (currentScaleValue > 1f) {
                                Offset(
                                    (currentOffsetValue.x + pan.x)
                                        .coerceIn(-maxOffsetX, maxOffsetX),
                                    (currentOffsetValue.y + pan.y)
                                        .coerceIn(-maxOffsetY, maxOffsetY),
                                )
                            } else {
                                Offset.Zero
                            }

                        // State is committed at once through the callbacks, and the Animatables
                        // follow in a new coroutine; each event cancels the previous event's
                        // animation on the same Animatable.
                        onScaleChange(currentScaleValue)
                        onOffsetChange(currentOffsetValue)

                        // Animate updates
                        coroutineScope.launch {
                            scaleAnimatable.animateTo(currentScaleValue)
                            offsetXAnimatable.animateTo(currentOffsetValue.x)
                            offsetYAnimatable.animateTo(currentOffsetValue.y)
                        }

                        // Consume the event only for zoom
                        event.changes.forEach { it.consume() }
                    }
                }

                // Pan happens only when the gesture began zoomed in, so the bounds here are always
                // positive; it uses the same limits as zoom but leaves scale alone.
                GestureType.Pan -> {
                    // Only pan, no zoom change
                    val maxOffsetX =
                        (size.width * (currentScaleValue - 1f) / 2f)
                            .coerceAtLeast(0f)
                    val maxOffsetY =
                        (size.height * (currentScaleValue - 1f) / 2f)
                            .coerceAtLeast(0f)
                    currentOffsetValue =
                        Offset(
                            (currentOffsetValue.x + pan.x).coerceIn(-maxOffsetX, maxOffsetX),
                            (currentOffsetValue.y + pan.y).coerceIn(-maxOffsetY, maxOffsetY),
                        )

                    // Only the offset is written; scale stays as it was when the gesture started.
                    onOffsetChange(currentOffsetValue)
                    coroutineScope.launch {
                        offsetXAnimatable.animateTo(currentOffsetValue.x)
                        offsetYAnimatable.animateTo(currentOffsetValue.y)
                    }

                    // Consume the event only for pan
                    event.changes.forEach { it.consume() }
                }

                GestureType.Swipe -> {
                    // Handle horizontal swipe for navigation
                    totalSwipeOffset = Offset(totalSwipeOffset.x + pan.x, 0f)

                    coroutineScope.launch {
                        // animateTo rather than snapTo makes the strip follow the finger with
                        // slight easing instead of tracking it exactly.
                        offsetX.animateTo(totalSwipeOffset.x)
                    }

                    // Consume the event only for swipe
                    event.changes.forEach { it.consume() }
                }

                // Left unconsumed so other pointer handlers can still act on the events.
                GestureType.None -> {
                    // Don't consume events when gesture type is not yet determined
                }
            }
        } while (event.changes.any { it.pressed })

        // Runs once after all pointers lift, to settle the swipe position or the zoom offset.
        when (gestureType) {
            GestureType.Swipe -> {
                // Determine if page should change
                coroutineScope.launch {
                    // A page turn needs a drag of more than a quarter of the width: with width
                    // 1080 the threshold is 270, so releasing at +300 on a page after the first
                    // goes back one page.
                    val swipeThreshold = size.width * 0.25f
                    when {
                        // The page check happens at release, so dragging right past the threshold
                        // on the first page falls through to the spring-back.
                        offsetX.value > swipeThreshold && getCurrentPage() > 0 -> {
                            // The offset eases a full width over before the page index changes,
                            // then snaps to 0, so the new current image stays where it was drawn.
                            offsetX.animateTo(size.width.toFloat())
                            onPageChange(getCurrentPage() - 1)
                            offsetX.snapTo(0f)
                        }

                        // Mirrors the previous-page branch: ease one width left, step the index
                        // forward, then snap the strip back to 0.
                        offsetX.value < -swipeThreshold && getCurrentPage() < images.size - 1 -> {
                            offsetX.animateTo(-size.width.toFloat())
                            onPageChange(getCurrentPage() + 1)
                            offsetX.snapTo(0f)
                        }

                        else -> {
                            // Reset position
                            offsetX.animateTo(0f)
                        }
                    }
                }
            }

            // Only offsets are reset here; scale was already clamped to at least 1 during the
            // gesture.
            GestureType.Zoom -> {
                // When zoom ends, if scale <= 1f, reset to center
                if (currentScaleValue <= 1f) {
                    onOffsetChange(Offset.Zero)
                    coroutineScope.launch {
                        offsetXAnimatable.animateTo(0f)
                        offsetYAnimatable.animateTo(0f)
                    }
                }
            }

            else -> {}
        }
    }
}

// Enum to track gesture type
private enum class GestureType {
    /**
     * None means no type has been chosen yet or the gesture matched none; Zoom, Pan and Swipe
     * match the branches in handleGestures.
     */
    None,
    Zoom,
    Pan,
    Swipe,
}

/**
 * Two captioned entries, so the preview shows both the caption bar and the page dots.
 */
@PhonePreview
@Composable
private fun ArticleFullScreenImageViewPreview() {
    val sampleImages =
        listOf(
            ArticleImage.Data(
                url = "",
                caption = "Image one",
            ),
            ArticleImage.Data(
                url = "",
                caption = "Image two",
            ),
        )

    ArticleFullScreenImageView(
        images = sampleImages,
        onClose = {},
    )
}
