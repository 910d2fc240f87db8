/*
 * Draws one nugget cell as the content block of a ConstraintLayout. It shows an optional "new"
 * marker and, below a barrier, a tappable column holding a shaking image, a download spinner or
 * no-network icon, and a title of up to two lines, with an optional indicator in the top-end
 * corner. The instance is itself the composable lambda, so the layout runs invoke each time its
 * content composes. Each run writes the shared contentTracker and compositionSource first, resets
 * the scope before creating references, and ends by scheduling sideEffectAction with the start and
 * end flags and the channel. Padding and title size switch on whether nuggetLayoutState is
 * expanded.
 */
package com.welrafen.uicomponents.components.nugget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.welrafen.uicomponents.components.shakingImage.ShakeView
import com.welrafen.uicomponents.models.nugget.NuggetLayoutState
import com.welrafen.uicomponents.models.nugget.NuggetModel
import com.welrafen.uicomponents.models.nugget.NuggetState
import com.welrafen.uicomponentssample.R
import kotlinx.coroutines.channels.Channel

/**
 * All settings arrive through the constructor. The MutableState, Ref and Channel arguments are
 * objects the caller also holds, so writes made here are seen by the caller. Because the class
 * implements a composable function type, an instance can be passed wherever a content lambda is
 * expected.
 */
internal class NuggetCellContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Boolean>,
    private val end: MutableState<Boolean>,
    private val nugget: NuggetModel,
    @DrawableRes private val imageForIsNewIndicator: Int,
    private val imageForIsNewModifier: Modifier,
    private val spaceInBetweenImageAndTitle: Dp,
    private val nuggetLayoutState: NuggetLayoutState,
    private val paddingFromCorner: PaddingValues,
    private val paddingCollapsedFromCorner: PaddingValues,
    private val onTapGesture: ((NuggetModel) -> Unit)?,
    private val textAlignment: TextAlign,
    private val textVerticalAlignment: Alignment.Vertical,
    private val imageSize: Dp,
    private val isShakeEnabled: Boolean,
    private val onCompletionShake: () -> Unit,
    private val imageAlignment: Alignment,
    private val imageTintColor: ColorFilter?,
    private val showNoNetworkImage: Boolean,
    private val titleFontSize: TextUnit,
    private val collapSedTitleFontSize: TextUnit,
    private val textColor: Color,
    private val titleFont: FontFamily,
    private val indicatorImageModifier: Modifier,
) : @Composable () -> Unit {
    /**
     * Builds the whole cell in one pass. The bookkeeping writes come first, then the child
     * composables, then the SideEffect registration, so the side effect is registered only after
     * the children of this same composition.
     */
    @Composable
    override fun invoke() {
        // This writes the tracker on every composition of this content, before any child is
        // emitted.
        contentTracker.value = Unit
        // The value changes only from Unknown to Content. Any other value already set is left as
        // it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }

        // ConstraintLayoutScope gives out references in order. Without this reset, each
        // recomposition would keep taking new references instead of reusing the ones behind
        // nuggetIsNew and nuggetImage.
        scope.reset()

        val (nuggetIsNew, nuggetImage) = scope.createRefs()

        // Both checks must pass. A nugget that is new but not yet downloaded shows no marker.
        if (nugget.isNew() && nugget.nuggetState.isDownloaded()) {
            Row(
                modifier = with(scope) {
                    // The constraint is remembered with no key, so the first value is kept for as
                    // long as this call site stays in the composition.
                    Modifier
                        .padding(start = 6.dp, top = 2.dp)
                        .constrainAs(nuggetIsNew, remember { newIndicatorConstraint })
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Image(
                    modifier = imageForIsNewModifier,
                    painter = painterResource(id = imageForIsNewIndicator),
                    contentDescription = null,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Fit
                )
            }
        }

        // The barrier is created from nuggetIsNew even in compositions where the marker row is not
        // emitted, so the image box always has a barrier to constrain against.
        val barrier = scope.createTopBarrier(nuggetIsNew, margin = 4.dp)

        Box(
            modifier = with(scope) {
                // barrierConstraint is recomputed only when the barrier value changes. The 4.dp
                // top padding is added after the constraint.
                Modifier
                    .constrainAs(nuggetImage, remember(barrier) { barrierConstraint(barrier) })
                    .padding(top = 4.dp)
            },
            contentAlignment = Alignment.TopStart,
        ) {
            // The two child rows each have weight 1f, so they split the height left after the
            // spacing. For example, a 200dp column with 8dp spacing gives each row 96dp. Clicks
            // come from a remembered interaction source with no indication, and the click handler
            // is rebuilt only when onTapGesture or nugget changes.
            Column(
                modifier = Modifier
                    .padding(if (nuggetLayoutState.isExpanded()) paddingFromCorner else paddingCollapsedFromCorner)
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(onTapGesture, nugget) { tapAction(onTapGesture, nugget) }
                    ),
                verticalArrangement = Arrangement.spacedBy(
                    spaceInBetweenImageAndTitle, Alignment.CenterVertically
                ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Nugget Image and Progress bar row.
                Row(
                    modifier = Modifier
                        .weight(weight = 1f, fill = true)
                        .fillMaxSize()
                    ,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The image takes weight 1f, so it gets the row width left after the
                    // unweighted status row is measured. A repeat count of 3, a duration of 100
                    // and onCompletionShake are passed straight to ShakeView.
                    ShakeView(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .size(imageSize)
                            .weight(1f, true)
                        ,
                        isShakeEnabled = isShakeEnabled,
                        repeatCount = 3,
                        duration = 100,
                        onCompletion = onCompletionShake,
                        content = shakeContent(
                            nugget = nugget,
                            imageSize = imageSize,
                            alignment = imageAlignment,
                            imageTintColorFilter = imageTintColor
                        )
                    )

                    // Progress bar and error image
                    Row(
                        modifier = Modifier.padding(top = 3.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Show loading for downloading
                        if (nugget.nuggetState == NuggetState.DOWNLOADING) {
                            // The spinner and the error icon depend on different states, so at
                            // most one of them shows at a time.
                            CircularProgressBar()
                        }

                        // Show error image
                        if (nugget.nuggetState == NuggetState.ERROR && showNoNetworkImage) {
                            // An ERROR state alone is not enough; the icon also requires
                            // showNoNetworkImage to be true.
                            Image(
                                painter = painterResource(id = R.drawable.ic_no_network_icon),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(dimensionResource(id = R.dimen.no_network_image_size)),
                                alignment = Alignment.TopEnd
                            )
                        }
                    }
                }

                // Nugget Title row.
                Row(
                    modifier = Modifier
                        .weight(weight = 1f, fill = true)
                        .fillMaxSize()
                    ,
                    horizontalArrangement = if (textAlignment == TextAlign.Start) Arrangement.Start else Arrangement.Center,
                    verticalAlignment = textVerticalAlignment
                ) {
                    // Any textAlignment other than Start centers the row, so End or Justify text
                    // is still placed in the middle. Longer titles stop at two lines with an
                    // ellipsis.
                    Text(
                        text = nugget.title,
                        color = textColor,
                        fontSize = if (nuggetLayoutState.isExpanded()) titleFontSize else collapSedTitleFontSize,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        textAlign = textAlignment,
                        fontFamily = titleFont
                    )
                }
            }

            // Because it is emitted after the Column in the same Box, this image is drawn on top
            // of the column, in the top-end corner.
            nugget.indicatorImage?.let { image ->
                Image(
                    modifier = indicatorImageModifier
                        .align(Alignment.TopEnd),
                    painter = painterResource(id = image),
                    contentDescription = ""
                )
            }
        }

        // start and end are not remember keys. The action built for a given scope and channel
        // keeps the state objects from the composition that created it until one of those two keys
        // changes.
        SideEffect(remember(scope, channel) { sideEffectAction(scope, start, end, channel) })
    }
}
