/*
 * Renders one what's-new page as a full-size column, with a media area chosen by item.imageType
 * and a centered, pill-shaped action button below it. The media gets weight 1f, so it takes all
 * the height the button row leaves. This keeps the button near the bottom. A button click calls
 * the onPageAction lambda directly, and the view holds no state of its own. The preview builds a
 * PNG-type model to show the layout.
 */
package com.welrafen.uicomponents.components.whatsnew

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.welrafen.uicomponents.models.whatsnew.GifImage
import com.welrafen.uicomponents.models.whatsnew.ImageType
import com.welrafen.uicomponents.models.whatsnew.PNGImage
import com.welrafen.uicomponents.models.whatsnew.WhatsNewModel
import com.welrafen.uicomponents.utils.PhonePreview
import com.welrafen.uicomponentssample.R

@Composable
fun WhatsNewView(
    modifier: Modifier = Modifier,
    item: WhatsNewModel,
    backgroundColor: Color = Color.White,
    pageActionButtonColor: Color,
    pageActionButtonTxtColor: Color = Color.White,
    fontFamily: FontFamily,
    onPageAction: () -> Unit,
) {
    // The background comes before the padding, so the 10dp bottom padding area is coloured too.
    Column(
        modifier = modifier
            .background(color = backgroundColor)
            .fillMaxSize()
            .padding(
                bottom = 10.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both branches apply weight(1f). For example, in an 800dp column the media gets 800 - 10
        // - 43 - 10 = 737dp.
        when (item.imageType) {
            ImageType.GIF -> {
                // Only the GIF branch forwards repeatCount.
                GifImage(
                    modifier = Modifier.weight(1f),
                    gifImage = item.image,
                    repeatCount = item.repeatCount,
                )
            }

            ImageType.PNG_IMAGE -> {
                PNGImage(
                    modifier = Modifier.weight(1f),
                    image = item.image
                )
            }
        }

        // fillMaxWidth with Center alignment centers the button horizontally. The 10dp top padding
        // separates it from the media.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 10.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            // The 50dp radius is more than half the 43dp height, so the corners clamp and both
            // ends become fully round.
            Button(
                onClick = onPageAction,
                modifier = Modifier.height(43.dp),
                shape = RoundedCornerShape(50.dp),
                colors = ButtonDefaults.buttonColors(containerColor = pageActionButtonColor)
            ) {
                Text(
                    text = item.actionButtonTitle,
                    color = pageActionButtonTxtColor,
                    fontSize = 16.sp,
                    fontFamily = fontFamily
                )
            }
        }
    }

}

@PhonePreview
@Composable
private fun WhatsNewViewPreview() {

    // Only the required arguments are passed, so the defaults give a white background and white
    // text on the blue button.
    WhatsNewView(
        item = WhatsNewModel(
            id = "id",
            imageType = ImageType.PNG_IMAGE,
            actionButtonTitle = stringResource(R.string.try_now),
            image = R.drawable.image,
            action = {}
        ),
        pageActionButtonColor = Color.Blue,
        fontFamily = FontFamily.Default,
        onPageAction = {}
    )
}
