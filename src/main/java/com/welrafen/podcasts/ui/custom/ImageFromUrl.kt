/*
 * Loads a remote image with Coil into a rounded, lightly elevated surface that uses the theme's
 * chip background colour. One drawable serves both as the placeholder while loading and as the
 * fallback on failure. Failures whose throwable carries a message are logged. A preview renders
 * the composable with a sample URL.
 */
package com.welrafen.podcasts.ui.custom

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.welrafen.podcasts.theme.PodcastTheme

@Composable
fun ImageFromUrl(
    modifier: Modifier = Modifier,
    imageUrl: String,
    placeholderResId: Int
) {
    Surface(
        modifier = modifier.fillMaxSize(),
        shape = RoundedCornerShape(8.dp),
        color = PodcastTheme.colors.topicChipBackground,
        elevation = 1.dp
    ){
        // Clipping to the same 8.dp shape keeps the cropped image inside the rounded corners.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
        ){
            // Crop scales the image to fill the box while keeping its aspect ratio, and the
            // overflow is cut off.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                placeholder = painterResource(id = placeholderResId),
                error = painterResource(id = placeholderResId),
                onError = {
                    val errorMessage = it.result.throwable.message
                   if (errorMessage != null){
                       // Errors without a message are skipped, so nothing is logged for them.
                       Log.e("AsyncImage", "Error -> $errorMessage")
                   }
                },
                contentScale = ContentScale.Crop,)
        }
    }

}

@Preview(showBackground = true)
@Composable
fun ImageFromUrlPreview() {
    ImageFromUrl(
        imageUrl = "https://images.example/thumbnails/episode-desktop-2x.jpg",
        placeholderResId = 1
    )
}
