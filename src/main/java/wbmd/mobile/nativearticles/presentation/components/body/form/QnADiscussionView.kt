/*
 * Shows the discussion part of a question-and-answer block as a localized heading above the
 * discussion text, which arrives as HTML. Colors and text styles are read from the article theme's
 * composition locals. The HTML is parsed into styled text and kept across recompositions until the
 * discussion string changes.
 */
package wbmd.mobile.nativearticles.presentation.components.body.form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleQnAStyle
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme

/**
 * This component displays the discussion section for a Question and answer.
 * @param discussion the discussion text for this component, given as HTML
 * @param modifier the [Modifier] to be applied to this component
 */
@Composable
fun QnADiscussionView(
    discussion: String,
    modifier: Modifier = Modifier
) {
    val colors = LocalArticleColors.current
    val style = LocalArticleQnAStyle.current

    // Keyed on discussion, so the HTML is parsed again only when the text changes; without
    // remember it would be parsed on every recomposition.
    val annotatedString = remember(key1 = discussion) {
        AnnotatedString.fromHtml(discussion)
    }

    // The spacing puts 10dp between the heading and the body, and both sit at the start edge.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {


        Text(
            text = stringResource(R.string.article_form_discussion),
            style = style.discussionHeading,
            color = colors.title,
        )
        // Passing the parsed AnnotatedString keeps inline HTML formatting as spans, while
        // discussionBody supplies the base style and colors.title the default color.
        Text(
            text = annotatedString,
            style = style.discussionBody,
            color = colors.title
        )
    }
}

@PhonePreview
@Composable
private fun QnADiscussionViewPreview() {
    ArticleTheme {
    }
}
