/*
 * Renders an HTML string as a block quote. The markup is parsed into an AnnotatedString, which is
 * kept until the inputs change. It is shown as bodyLarge text that spans the full width and starts
 * 54dp in from the leading edge.
 */
package wbmd.mobile.nativearticles.presentation.components.body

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

/**
 * Block Quote rendered as styled HTML with a 54dp leading indent
 * Width: fillMaxWidth
 */
@Composable
fun ArticleBlockQuoteView(
    body: String,
    modifier: Modifier = Modifier,
    linkInteractionListener: LinkInteractionListener? = null,
    linkStyles: TextLinkStyles? = null
) {
    // The parse is cached against all three inputs, so a recomposition with the same body reuses
    // the result. A listener or styles object created anew on each call forces a fresh parse.
    val annotated = remember(body, linkInteractionListener, linkStyles) {
        AnnotatedString.fromHtml(
            htmlString = body,
            linkStyles = linkStyles,
            linkInteractionListener = linkInteractionListener
        )
    }

    // The caller's modifier comes first, then fillMaxWidth, then the start padding, so the 54dp
    // indent is taken inside the full width rather than added to it.
    Text(
        text = annotated,
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 54.dp),
        style = MaterialTheme.typography.bodyLarge
    )
}

@PhonePreview
@Composable
private fun ArticleBlockQuoteViewPreview() {
    ArticleTheme {
        ArticleBlockQuoteView(body = "Block quote preview text")
    }
}
