/*
 * Draws one nugget as a tappable Compose cell, with an image row above a title of at most two
 * lines. The nugget's NuggetState sets the look. Any state other than DOWNLOADED greys the image
 * and the title, DOWNLOADING adds a spinner, and ERROR can add a no-network icon. A Box layers the
 * optional indicator image and the new-item badge over the content column. CircularProgressBar
 * embeds a view-system ProgressBar through AndroidView.
 */
package com.welrafen.uicomponents.components

import android.content.res.ColorStateList
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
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
import androidx.core.content.ContextCompat
import com.welrafen.uicomponents.R
import com.welrafen.uicomponents.models.nugget.NuggetModel
import com.welrafen.uicomponents.models.nugget.NuggetState
import com.welrafen.uicomponents.theme.LightGRAY

/**
 * onTapGesture has no default, so every caller must pass it, and it gets back the same nugget this
 * cell drew. The imageSize default is read from a dimension resource during composition.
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
    spaceInBetweenImageAndTitle: Dp = 8.dp,
    paddingFromCorner: PaddingValues = PaddingValues(16.dp),
    onTapGesture: (NuggetModel) -> Unit,
    showNoNetworkImage: Boolean = true,
    @DrawableRes imageForIsNewIndicator: Int = R.drawable.ic_new_nugget_indicator,
    imageSize: Dp = dimensionResource(R.dimen.default_nugget_image_size),
    indicatorImageModifier: Modifier = Modifier
) {

    //Set the colorfilter based on state of nugget for local nugget images
    var currentColor: ColorFilter? = null
    // With the default Color.Unspecified, Text uses its own style color unless the state check
    // below replaces it.
    var color: Color = titleColor

    // DOWNLOADING and ERROR both land here. The image filter and the title color always change
    // together.
    if (nugget.nuggetState != NuggetState.DOWNLOADED) {
        val matrix = ColorMatrix()
        // A saturation of 0 turns the image grayscale but keeps its brightness. For DOWNLOADED
        // nuggets currentColor stays null, so the image is left untouched.
        matrix.setToSaturation(0f)
        currentColor = ColorFilter.colorMatrix(matrix)
        color = LightGRAY
    }

    Box(
        Modifier //Box to stack overlay indicator image(optional) over main image/title content
    ) {
        // padding comes before clickable, so the padded margin is outside the tap area.
        Column( //Stack image content and title content
            modifier = Modifier
                .padding(paddingFromCorner)
                .fillMaxSize()
                .clickable { onTapGesture(nugget) } ,
            verticalArrangement = Arrangement.spacedBy(spaceInBetweenImageAndTitle, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This row and the title row both use weight 1, so they split the column height
            // equally after the spacedBy gap.
            Row(
                modifier = Modifier
                    .weight(1f, true)
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Weight 1 gives the image all the row width left over by the status row. This
                // keeps any spinner or icon at the right edge.
                Image(
                    painter = painterResource(id = nugget.image),
                    contentDescription = null,
                    alignment = imageAlignment,
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically)
                        .size(imageSize, imageSize)
                        .weight(1f, true),
                    colorFilter = currentColor
                )

                // The two checks test different states, so at most one of the spinner and the icon
                // appears. In every other state this row is empty.
                Row( // Parent view for loader and No network image to choose from
                    modifier = Modifier.padding(top = 3.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    if (nugget.nuggetState == NuggetState.DOWNLOADING) {
                        CircularProgressBar()
                    }
                    // When showNoNetworkImage is false, only the icon is hidden. The greyed look
                    // still applies.
                    if (nugget.nuggetState == NuggetState.ERROR && showNoNetworkImage) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_no_network_icon),
                            contentDescription = null,
                            alignment = Alignment.TopEnd,
                            modifier = Modifier
                                .size(dimensionResource(R.dimen.no_network_image_size)),
                        )
                    }
                }
            }

            // title text
            Row(
                modifier = Modifier.weight(1f, true).fillMaxSize(),
                horizontalArrangement = if (textAlignment == TextAlign.Start) Arrangement.Start else Arrangement.Center,
                verticalAlignment = textVerticalAlignment
            ) {
                // Any TextAlign other than Start centres the Row. For example, End gets
                // Arrangement.Center. Titles longer than two lines end in an ellipsis.
                Text(
                    text = nugget.title,
                    fontFamily = titleFont,
                    textAlign = textAlignment,
                    fontSize = titleFontSize,
                    color = color,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }

        }

        // This image is declared after the Column, so it draws on top at the Box's top-end corner.
        // The caller's modifier is applied before the align.
        if (nugget.indicatorImage != null) {
            Image(
                painter = painterResource(id = nugget.indicatorImage),
                contentDescription = "",
                modifier = indicatorImageModifier.align(alignment = Alignment.TopEnd)
            )
        }

        // The badge is hidden during DOWNLOADING, when the spinner sits in the same top-end area.
        if (nugget.isNew() && nugget.nuggetState != NuggetState.DOWNLOADING) {
            Row(
                modifier = Modifier
                    .padding(top = 3.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The Box has no padding of its own, so the 7dp padding is the badge's only inset
                // from the corner.
                Image(
                    painter = painterResource(id = imageForIsNewIndicator),
                    contentDescription = null,
                    alignment = Alignment.Center,
                    modifier = Modifier
                        .padding(top = 7.dp, end = 7.dp)
                        .size(dimensionResource(R.dimen.new_nugget_indicator_image_size))
                )
            }
        }
    }
}

@Composable
private fun CircularProgressBar() {

    // The factory builds the ProgressBar once per composition entry. A plain ProgressBar is
    // indeterminate by default, so it spins without any progress updates.
    AndroidView(
        factory = {
            ProgressBar(it)
            .apply {
                // Width and height come from the same dimension, so the spinner is square.
                layoutParams = LinearLayout.LayoutParams(
                    it.resources.getDimensionPixelSize(R.dimen.progress_bar_size),
                    it.resources.getDimensionPixelSize(R.dimen.progress_bar_size)
                )
                // indeterminateTintList colours the spinning indicator with the gray resource.
                indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.gray))
            }
        }
    )
}
