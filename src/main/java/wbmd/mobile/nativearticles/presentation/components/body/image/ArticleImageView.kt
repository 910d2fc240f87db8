/*
 * Composes an article image block in a column: the image, then an optional caption, then an
 * optional credit line. ArticleImageView picks either a full-width layout or an aligned,
 * wrapped-width layout. It gives the whole block one accessibility node whose text comes from
 * accessibilityDescription. An optional tap handler is wired both to the image's clickable
 * modifier and to the container's semantics action. The preview renders a captioned, credited
 * sample inside ArticleTheme.
 */
package wbmd.mobile.nativearticles.presentation.components.body.image

import android.content.res.Resources
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.data.model.ArticleImage
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors

/**
 * Renders an [ArticleImage] with optional caption and creditline.
 *
 * Honors [ArticleImage.Data.alignment] (left / center / right) only when [alignWithText] is
 * `true`; otherwise the image stays full width.
 *
 * @param onImageClick optional tap handler. When non-null, the image becomes clickable and
 *   announces a full screen action for accessibility.
 */
@Composable
fun ArticleImageView(
    data: ArticleImage.Data,
    modifier: Modifier = Modifier,
    alignWithText: Boolean = false,
    onImageClick: (() -> Unit)? = null,
) {
    // Lowercasing lets values such as "Left" or "RIGHT" match the branches below, and a null
    // alignment stays null.
    val alignKey = data.alignment?.lowercase()
    // Both conditions are required, so alignWithText = true with alignment " " still produces the
    // full-width layout.
    val useLimitedWidth = alignWithText && !alignKey.isNullOrBlank()

    val colors = LocalArticleColors.current
    val resources = LocalResources.current

    // Keyed on everything the semantics block reads, so a new caption, click handler or resources
    // (for example after a locale change) rebuilds the spoken description. Clearing descendant
    // semantics keeps the caption and credit Text nodes from repeating this one announcement.
    val containerModifier = remember(data, modifier, onImageClick, resources) {
        modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clearAndSetSemantics {
                contentDescription = accessibilityDescription(data, resources, onImageClick != null)
                if (onImageClick != null) {
                    role = Role.Button
                    // Descendant semantics are cleared, so this action, not the image's clickable,
                    // is what accessibility services invoke. Returning true reports the action as
                    // handled.
                    onClick(label = resources.getString(R.string.article_image_view_fullscreen)) {
                        onImageClick()
                        true
                    }
                }
            }
    }

    val horizontalAlignment: Alignment.Horizontal = remember(useLimitedWidth, alignKey) {
        if (useLimitedWidth) {
            // Any unrecognised value, for example "justify", falls back to centered just like the
            // full-width case.
            when (alignKey) {
                "left" -> Alignment.Start
                "center" -> Alignment.CenterHorizontally
                "right" -> Alignment.End
                else -> Alignment.CenterHorizontally
            }
        } else {
            Alignment.CenterHorizontally
        }
    }

    Column(
        modifier = containerModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment,
    ) {
        // Aligned images wrap their width and are drawn at original size, while full-width images
        // are held between 200 and 322 dp tall. Clipping comes before clickable, so the press
        // indication is drawn inside the 4 dp rounded corners.
        val imageModifier = Modifier
            .then(
                if (useLimitedWidth) Modifier.wrapContentWidth()
                else Modifier
                    .fillMaxWidth()
                    .heightIn(min = 200.dp, max = 322.dp)
            )
            .clip(RoundedCornerShape(4.dp))
            .then(
                if (onImageClick != null) {
                    Modifier.clickable(
                        onClickLabel = stringResource(R.string.article_image_view_fullscreen),
                        onClick = onImageClick,
                    )
                } else {
                    Modifier
                },
            )

        // The fully qualified name selects the image composable in this package rather than the
        // imported ArticleImage model type of the same name.
        wbmd.mobile.nativearticles.presentation.components.body.image.ArticleImage(
            url = data.url,
            modifier = imageModifier,
            description = data.caption,
            originalSize = useLimitedWidth,
        )

        // Blank captions are treated like null, so no empty Text or extra top padding is emitted.
        data.caption?.takeIf { it.isNotBlank() }?.let { text ->
            val captionDescription = stringResource(R.string.article_image_caption_description, text)
            Text(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .semantics {
                        contentDescription = captionDescription
                    },
                text = text,
                style = MaterialTheme.typography.bodyLarge,
                color = colors.caption,
                textAlign = TextAlign.Center,
            )
        }

        data.creditline?.takeIf { it.isNotBlank() }?.let { text ->
            val creditDescription = stringResource(R.string.article_image_credit_description, text)
            // The credit is drawn lighter when a caption sits above it and at normal weight when
            // it stands alone.
            val hasCaption = !data.caption.isNullOrBlank()
            Text(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .semantics {
                        contentDescription = creditDescription
                    },
                text = text,
                style = MaterialTheme.typography.bodyLarge,
                color = colors.caption,
                textAlign = TextAlign.Center,
                fontWeight = if (hasCaption) FontWeight.Light else FontWeight.Normal,
            )
        }
    }
}

/**
 * Builds the single spoken label by appending parts in a fixed order: the default description,
 * then ": " and the caption, then ". " and the formatted credit, then ". " and the fullscreen
 * hint. Each part is skipped when it is absent or blank. For example, caption "Knee X-ray" with no
 * credit on a clickable image gives "<default>: Knee X-ray. <hint>".
 */
private fun accessibilityDescription(
    data: ArticleImage.Data,
    resources: Resources,
    hasFullscreen: Boolean,
): String = buildString {
    // Resources is passed in instead of using stringResource because this runs inside the
    // semantics lambda, which is not composable.
    append(resources.getString(R.string.article_image_default_description))

    data.caption?.takeIf { it.isNotBlank() }?.let {
        append(": ").append(it)
    }
    data.creditline?.takeIf { it.isNotBlank() }?.let {
        append(". ").append(resources.getString(R.string.article_image_credit_description, it))
    }
    if (hasFullscreen) {
        append(". ").append(resources.getString(R.string.article_image_fullscreen_hint))
    }
}

@PhonePreview
@Composable
private fun ArticleImageViewPreview() = ArticleTheme {
    // The preview leaves out onImageClick and alignWithText, so it shows the full-width,
    // non-clickable layout.
    ArticleImageView(
        data = ArticleImage.Data(
            url = "https://images.example/image.jpg",
            caption = "A human wellness image",
            creditline = "Photo by Sample Photographer on Unsplash",
        ),
    )
}
