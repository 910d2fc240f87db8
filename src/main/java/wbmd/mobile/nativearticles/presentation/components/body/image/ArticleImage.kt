/*
 * Shows an image loaded from a URL with Coil's SubcomposeAsyncImage. A shimmer placeholder appears
 * while it loads, and the error slot is empty, so a failed load draws nothing. The originalSize
 * flag sets both the placeholder height and how the image is scaled.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.presentation.components.core.ShimmerBox
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme

@Composable
fun ArticleImage(
    url: String?,
    modifier: Modifier = Modifier,
    description: String? = null,
    originalSize: Boolean = false,
) {
    // If no description is passed, a default string resource is used, so the image always has an
    // accessibility description.
    val desc: String = description ?: stringResource(R.string.article_image_default_description)
    // With originalSize, the placeholder is 200dp and the image is drawn unscaled and centred.
    // Otherwise the placeholder is 322dp and the image is scaled to fit its bounds.
    SubcomposeAsyncImage(
        model = url,
        contentDescription = desc,
        modifier = modifier,
        loading = {
            ShimmerBox(
                modifier = Modifier.fillMaxSize(),
                height = if (originalSize) 200.dp else 322.dp,
                cornerRadius = 4.dp,
            )
        },
        success = { SubcomposeAsyncImageContent() },
        error = {},
        onSuccess = remember { {} },
        alignment = Alignment.Center,
        contentScale = if (originalSize) ContentScale.None else ContentScale.Fit,
    )
}

@PhonePreview
@Composable
private fun ArticleImagePreview() {
    ArticleTheme { }
}
