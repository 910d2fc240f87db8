/*
 * Draws one tappable cell from a NuggetModel: an image above a title, an optional "new" badge
 * above the cell, and an optional indicator in the top-end corner. The model's download state
 * drives most of the look. When it is downloaded, the image keeps its colours, the title uses
 * titleColor and the badge may show. Otherwise the image is greyscaled and the title turns
 * lightGRAY. The downloading and error states also add a spinner or a no-network icon beside the
 * image. The layout state switches the padding and the title size between expanded and collapsed
 * values.
 */
package com.welrafen.uicomponents.components.nugget

import android.content.res.ColorStateList
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Visibility
import androidx.core.content.ContextCompat
import com.welrafen.uicomponents.components.carousel.CellWrapper
import com.welrafen.uicomponents.components.shakingImage.ShakeView
import com.welrafen.uicomponents.models.carousel.CarouselState
import com.welrafen.uicomponents.models.nugget.NuggetLayoutState
import com.welrafen.uicomponents.models.nugget.NuggetModel
import com.welrafen.uicomponents.models.nugget.NuggetState
import com.welrafen.uicomponents.theme.lightGRAY
import com.welrafen.uicomponents.utils.PhonePreview
import com.welrafen.uicomponentssample.R

/**
 * A tap anywhere inside the padded column passes this same nugget to onTapGesture. The default for
 * imageSize reads a dimension resource, so it resolves during composition. isShakeEnabled and
 * onCompletionShake go straight to ShakeView, which is given a fixed repeat count of 3.
 */
@Composable
fun NuggetCell(
    nugget: NuggetModel,
    imageAlignment: Alignment = Alignment.TopStart,
    textVerticalAlignment: Alignment.Vertical = Alignment.Top,
    textAlignment: TextAlign = TextAlign.Start,
    titleFont: FontFamily = FontFamily.Default,
    titleColor: Color = Color.Unspecified,
    titleFontSize: TextUnit = 14.sp,
    collapSedTitleFontSize: TextUnit = 10.sp,
    spaceInBetweenImageAndTitle: Dp = 4.dp,
    paddingFromCorner: PaddingValues = PaddingValues(16.dp),
    paddingCollapsedFromCorner: PaddingValues = PaddingValues(8.dp),
    onTapGesture: (model: NuggetModel) -> Unit,
    showNoNetworkImage: Boolean = true,
    @DrawableRes imageForIsNewIndicator: Int = R.drawable.ic_new,
    imageForIsNewModifier: Modifier = Modifier,
    indicatorImageModifier: Modifier = Modifier,
    imageSize: Dp = dimensionResource(id = R.dimen.default_nugget_image_size),
    isShakeEnabled: Boolean = false,
    nuggetLayoutState: NuggetLayoutState,
    onCompletionShake: () -> Unit = {}
) {
    // Declared without a value; each branch below assigns it exactly once, so it can stay a val
    // and be used after the if.
    val filter: ColorFilter?
    val textColor = if (nugget.nuggetState.isDownloaded()) {
        filter = null
        titleColor
    } else {
        // Saturation 0 turns the image grey for every state other than downloaded, so downloading
        // and error cells look disabled. In that case titleColor is ignored.
        filter = ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) })
        lightGRAY
    }

    ConstraintLayout {
        // isNewRef is only attached to a composable when the badge is shown; otherwise it is
        // referenced only by the barrier.
        val (isNewRef, cellRef) = createRefs()

        // The badge needs both flags. A new nugget that is still downloading or has failed shows
        // no badge until it is downloaded.
        if (nugget.isNew && nugget.nuggetState.isDownloaded()) {
            // Show "NEW" image only if downloaded.
            Row(
                modifier = Modifier
                    .padding(start = 6.dp, top = 2.dp)
                    .constrainAs(isNewRef) {
                        // Marks the badge visible to ConstraintLayout; it is only composed when
                        // the condition above holds, so it is never hidden here.
                        visibility = Visibility.Visible
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The badge size comes entirely from imageForIsNewModifier. The preview, for
                // example, passes 20×9dp when expanded and 10×6dp when collapsed.
                Image(
                    painter = painterResource(id = imageForIsNewIndicator),
                    contentDescription = null,
                    modifier = imageForIsNewModifier,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Fit
                )
            }
        }

        // The cell's top is linked to this barrier, so its vertical placement is tied to the
        // badge's reference rather than directly to the parent.
        val topBarrier = createTopBarrier(isNewRef, margin = 4.dp)

        Box(
            modifier = Modifier
                .constrainAs(cellRef) {
                    this.visibility = Visibility.Visible
                    // Linking to the barrier, not to the parent, keeps the cell's top tied to
                    // wherever the badge reference lies.
                    top.linkTo(topBarrier)
                }
                .padding(top = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Padding is applied before clickable, so the padded margin does not respond to taps.
            // remember keeps one interaction source across recompositions, and indication = null
            // means no ripple is drawn.
            Column(
                modifier = Modifier
                    .padding(if (nuggetLayoutState.isExpanded()) paddingFromCorner else paddingCollapsedFromCorner)
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            onTapGesture(nugget)
                        }
                    ),
                verticalArrangement = Arrangement.spacedBy(
                    spaceInBetweenImageAndTitle,
                    Alignment.CenterVertically
                ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Show image in center
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {

                    // weight(1f) gives the shaking image all the row width left over after the
                    // status icon row, while size(imageSize) fixes its height and width. For
                    // example, the image stays square at imageSize in both layout states.
                    ShakeView(
                        Modifier
                            .align(Alignment.CenterVertically)
                            .size(imageSize)
                            .weight(1f),
                        shake = isShakeEnabled,
                        repeatCount = 3,
                        onCompletion = onCompletionShake,
                        content = {
                            Image(
                                painter = painterResource(id = nugget.image),
                                contentDescription = null,
                                modifier = Modifier.size(imageSize),
                                alignment = imageAlignment,
                                colorFilter = filter
                            )
                        },
                    )

                    // Show image on top end ( Network error or Progress bar )
                    Row(
                        modifier = Modifier.padding(top = 3.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // A nugget has one state at a time, so at most one of the spinner and the
                        // no-network icon appears.
                        if (nugget.nuggetState == NuggetState.DOWNLOADING) {
                            CircularProgressBar()
                        }
                        // The error icon can be turned off by the caller; the greyscale filter
                        // still applies in that case.
                        if (nugget.nuggetState == NuggetState.ERROR && showNoNetworkImage) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_no_network_icon),
                                contentDescription = null,
                                modifier = Modifier.size(dimensionResource(id = R.dimen.no_network_image_size)),
                                alignment = Alignment.TopEnd
                            )
                        }
                    }
                }

                // Show title text
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize(),
                    horizontalArrangement = if (textAlignment == TextAlign.Start) Arrangement.Start else Arrangement.Center,
                    verticalAlignment = textVerticalAlignment,
                ) {
                    // Any textAlignment other than Start, including End, centres the row that
                    // holds this text. Titles longer than two lines end in an ellipsis. A
                    // collapsed cell uses 10sp by default and an expanded one 14sp.
                    Text(
                        text = nugget.title,
                        color = textColor,
                        fontSize = if (nuggetLayoutState.isExpanded()) titleFontSize
                        else collapSedTitleFontSize,
                        fontFamily = titleFont,
                        textAlign = textAlignment,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }

            // Indicator element
            nugget.indicatorImage?.let {
                // Composed after the column inside the Box, so it draws on top of the image at the
                // top-end corner. It appears only when indicatorImage is non-null.
                Image(
                    painter = painterResource(id = it),
                    contentDescription = "",
                    modifier = indicatorImageModifier.align(Alignment.TopEnd)
                )
            }
        }
    }
}

/**
 * Wraps a platform ProgressBar, so the spinner uses the View system's indeterminate animation.
 */
@Composable
private fun CircularProgressBar() {
    // The factory builds the View once when this enters composition; there is no update block, so
    // the size and tint are not re-read on recomposition.
    AndroidView(
        factory = { context ->
            ProgressBar(context).apply {
                // Width and height both come from progress_bar_size, keeping the spinner square.
                layoutParams = LinearLayout.LayoutParams(
                    context.resources.getDimensionPixelSize(R.dimen.progress_bar_size),
                    context.resources.getDimensionPixelSize(R.dimen.progress_bar_size)
                )
                // Tinting the indeterminate drawable recolours the spinning arc to the app's gray
                // colour.
                indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray))
            }
        },
        modifier = Modifier.padding(end = 0.dp)
    )
}

/**
 * Shows a downloaded, new nugget with a flag indicator, so the badge, the corner indicator and the
 * full-colour image all render.
 */
@PhonePreview
@Composable
private fun NuggetCellPreview() {
    // The wrapper state drives the badge and indicator sizes below, separately from the cell's own
    // layout state.
    val state = CarouselState.COLLAPSED
    CellWrapper(
        90.dp,
        90.dp,
        70.dp,
        70.dp,
        Color.White,
        true,
        BorderStroke(1.dp, Color.White),
        listOf(Color(0xFF006AFF), Color(0xFFF600FF)),
        state
    ) {
        // Holds the badge width and height; with COLLAPSED this gives 10×6dp.
        val size = if (state.isExpanded()) Pair(20.dp, 9.dp) else Pair(10.dp, 6.dp)
        // nuggetLayoutState is EXPANDED while the wrapper is COLLAPSED. The cell therefore uses
        // 16dp padding and a 14sp title, while the badge is 10×6dp and the indicator 10dp.
        NuggetCell(
            nugget = NuggetModel(
                id = "1",
                image = R.drawable.ic_dialer_carousel,
                title = "Drugs Database",
                isNew = true,
                nuggetState = NuggetState.DOWNLOADED,
                indicatorImage = R.drawable.ic_flag_uk
            ),
            imageAlignment = Alignment.Center,
            textAlignment = TextAlign.Center,
            spaceInBetweenImageAndTitle = 4.dp,
            onTapGesture = { },
            imageForIsNewModifier = Modifier
                .padding(start = 1.dp, top = 4.dp)
                .size(size.first, size.second),
            indicatorImageModifier = Modifier
                .padding(top = 8.dp, end = 8.dp)
                .size(if (state.isExpanded()) 16.dp else 10.dp),
            nuggetLayoutState = NuggetLayoutState.EXPANDED
        )
    }
}
