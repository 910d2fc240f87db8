/*
 * Renders an HTML string as a grey inline box. The markup is parsed into an AnnotatedString,
 * cached per set of inputs, and shown as bodyLarge text. The text sits over the inline box
 * background colour read from LocalArticleColors, with an 8dp inset on every side.
 */
package wbmd.mobile.nativearticles.presentation.components.body

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors

/**
 * Grey inline box rendered as HTML with background and 8dp padding
 * Width: fillMaxWidth
 */
@Composable
fun ArticleGreyInlineBoxView(
    body: String,
    modifier: Modifier = Modifier,
    linkInteractionListener: LinkInteractionListener? = null,
    linkStyles: TextLinkStyles? = null
) {
    // The HTML is parsed again only when body, listener or styles change. Passing a new lambda
    // instance as the listener on each recomposition triggers a reparse every time.
    val annotated = remember(body, linkInteractionListener, linkStyles) {
        AnnotatedString.fromHtml(
            htmlString = body,
            linkStyles = linkStyles,
            linkInteractionListener = linkInteractionListener
        )
    }

    // Background is applied before padding, so the grey fills the padded area and the 8dp sits
    // inside the box. Swapping the two would leave the padding uncoloured and shrink the grey to
    // the text bounds.
    Text(
        text = annotated,
        modifier = modifier
            .fillMaxWidth()
            .background(LocalArticleColors.current.inlineBoxBackground)
            .padding(8.dp),
        style = MaterialTheme.typography.bodyLarge
    )
}

@PhonePreview
@Composable
private fun ArticleGreyInlineBoxViewPreview() {
    ArticleTheme {
        ArticleGreyInlineBoxView(body = "Grey inline box preview text")
    }
}
