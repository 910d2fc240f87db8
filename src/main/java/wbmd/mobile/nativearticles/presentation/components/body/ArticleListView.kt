/*
 * Renders article lists as Compose rows, each with a label and an HTML body, and recurses into
 * nested lists. ArticleListView lays out a column and passes each entry, with its index, to
 * ArticleListItem. ArticleListItem picks a label, draws a row only when the body has text, and
 * then calls ArticleListView again for its children with level plus one. The level sets both the
 * indent and the default bullet, and the link listener and styles pass down unchanged to every
 * depth.
 */
package wbmd.mobile.nativearticles.presentation.components.body

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.dp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.data.model.ArticleList
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme

@Composable
fun ArticleListView(
    type: ArticleList.Type?,
    items: List<ArticleList>,
    style: ArticleList.Style?,
    modifier: Modifier = Modifier,
    level: Int = 0,
    linkInteractionListener: LinkInteractionListener? = null,
    linkStyles: TextLinkStyles? = null) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
       items.forEachIndexed { index, item ->
          ArticleListItem(type, item, index, style, level, linkInteractionListener, linkStyles)
       }
    }  // end column for each list view item
}  // end ArticleListView

@Composable
private fun ArticleListItem(
    type: ArticleList.Type?,
    list: ArticleList,
    index: Int,
    style: ArticleList.Style?,
    level: Int,
    linkInteractionListener: LinkInteractionListener?,
    linkStyles: TextLinkStyles?) {
    // level is the nesting depth of the list; nested lists use a hollow bullet by default
    val bullet = style?.bulletString ?: if(level == 0) "•" else "◦"
    // Ordered lists use the entry's own label when present, else a number counted from the index,
    // so index 2 gives "3.". Unordered lists ignore the label and show the bullet. A null type
    // gives an empty label, which still takes the 24 dp minimum width.
    val label = when(type) {
        ArticleList.Type.Ordered -> list.label ?: "${index + 1}."
        ArticleList.Type.Unordered -> bullet
        else -> ""
    }

    // Only ordered labels are bold, and the label is parsed as HTML whether or not it is bold.
    val isBold = type == ArticleList.Type.Ordered

    // A null or blank body draws no row, but the child lists below are still rendered.
    if(!list.body.isNullOrBlank()) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(start = (16 * level).dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            val labelValue = remember(label, isBold) {
                AnnotatedString.fromHtml(if(isBold) "<b>$label</b>" else label)
            }
            Text(text = labelValue,
                modifier = Modifier.widthIn(min = 24.dp),
                style = MaterialTheme.typography.bodyLarge)
            // The body is parsed again only when its text, the listener or the styles change.
            val bodyValue = remember(list.body, linkInteractionListener, linkStyles) {
                AnnotatedString.fromHtml(list.body, linkStyles, linkInteractionListener)
            }
            Text(text = bodyValue,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyLarge)
        }
    }

    // nested lists are rendered one level deeper
    for (item in list.items) {
        // Each child entry's own items become the nested list, typed by that child's type, or
        // Unordered when it has none.
        ArticleListView(type = item.type ?: ArticleList.Type.Unordered,
            items = item.items,
            style = item.style,
            level = level + 1,
            linkInteractionListener = linkInteractionListener,
            linkStyles = linkStyles)
    }
}

/**
 * This preview supplies labels, so it shows "item 1" to "item 3" in bold instead of numbers.
 */
@PhonePreview
@Composable
private fun ArticleListViewOrderedPreview() {
    ArticleTheme {
        ArticleListView(type = ArticleList.Type.Ordered,
            items = listOf(ArticleList(label = "item 1", body = "a"),
                ArticleList(label = "item 2", body = "b"),
                ArticleList(label = "item 3", body = "c")),
            style = null)
    }
}

@PhonePreview
@Composable
private fun ArticleListViewUnorderedPreview() {
    ArticleTheme {
        // Here the same labels are ignored, and each row gets the level-0 bullet.
        ArticleListView(type = ArticleList.Type.Unordered,
            items = listOf(ArticleList(label = "item 1", body = "a"),
                ArticleList(label = "item 2", body = "b"),
                ArticleList(label = "item 3", body = "c")),
            style = null)
    }
}
