package com.welrafen.uicomponents.models.whatsnew

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

import coil.compose.AsyncImage
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.request.repeatCount

import com.welrafen.uicomponents.utils.PhonePreview
import com.welrafen.uicomponentssample.R

/**
 * Displays a gif image
 * @param gifImage the gif drawable resource
 * @param repeatCount How many times to repeat. -1 is infinite
 */
@Composable
fun GifImage(modifier: Modifier = Modifier, gifImage: Int, repeatCount: Int = -1) {
    val context = LocalContext.current
    // ImageDecoderDecoder relies on the platform ImageDecoder, so animation needs API 28 or newer.
    // A repeatCount of -1 loops forever.
    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(gifImage)
            .repeatCount(repeatCount)
            .decoderFactory(ImageDecoderDecoder.Factory())
            .build(),
        contentDescription = "GIF",
        modifier = modifier
            .fillMaxWidth(),
        alignment = Alignment.TopCenter
    )
}

/**
 * Displays a static image from a drawable resource
 */
@Composable
fun PNGImage(
    modifier: Modifier = Modifier,
    image: Int
) {
    // Both image types fill the width and align to the top centre, so a GIF and a PNG line up the
    // same way.
    Image(
        painter = painterResource(
            id = image
        ),
        contentDescription = "Content Image",
        modifier = modifier
            .fillMaxWidth(),
        alignment = Alignment.TopCenter
    )
}

/**
 * Displays a preview of gif and png image types
 */
@PhonePreview
@Composable
private fun GifImagePreview() {
    // Stacks the GIF above the PNG so both types show in one preview.
    Column {
        GifImage(
            gifImage = R.drawable.image_gif
        )

        PNGImage(
            image = R.drawable.image
        )
    }
}
