/*
 * Renders one list entry as a tappable card for an FFQItem, using either a highlighted featured
 * layout or a plain layout. The choice depends on the item's sponsored flag together with
 * GlobalConstants.isTargetUser, which is read on each composition. Both layouts show the title, a
 * two-part description passed to TextWithLink, and a formatted publish date. Every tap path calls
 * onAction with the same item. Colors and text styles all come from FFQListTheme.
 */
package wbmd.mobile.eed.ui.ffqList

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.eed.config.GlobalConstants
import wbmd.mobile.eed.extensions.PhonePreview
import wbmd.mobile.eed.extensions.formattedDate
import wbmd.mobile.eed.models.FFQItem
import wbmd.mobile.eed.models.splitDescriptionInTwo
import wbmd.mobile.eed.theme.nativeCard.FFQListTheme
import wbmd.mobile.eed.theme.nativeCard.QuizNativeTheme
import wbmd.mobile.eed.ui.custom.TextWithLink

/**
 * The card holds no state of its own: its only inputs are the item, the callback and the global
 * target-user flag, so the caller decides what a tap does.
 */
@Composable
fun FFQCardView(ffqItem: FFQItem, onAction: (FFQItem) -> Unit) {
    // This runs on every recomposition and logs the item's contentId and sponsored flag under an
    // empty tag.
    Log.d("", "Data -> ${ffqItem.contentId} -> ${ffqItem.isSponsored}")
    // Sponsored items are highlighted only for target users
    if (ffqItem.isSponsored && GlobalConstants.isTargetUser) {
        // In the featured branch, a click anywhere on the card calls onAction, the same call the
        // link callbacks below make.
        Surface(
            modifier = Modifier
                .clickable { onAction(ffqItem) }
                .fillMaxWidth(),
            color = FFQListTheme.colors.featuredBackgroundCard,
            elevation = 2.dp,
        ) {
            // IntrinsicSize.Min sets the row's height from its content's minimum intrinsic height,
            // which gives the side bar's fillMaxHeight a definite height to stretch to.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // This draws a 5dp accent bar in the featured color down the left edge, matching
                // the height of the text column.
                Spacer(modifier = Modifier
                    .width(5.dp)
                    .fillMaxHeight()
                    .background(FFQListTheme.colors.featured))
                // weight(1f) gives the text column all of the row's width left over after the 5dp
                // bar.
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .weight(1f),
                    verticalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(text = "FEATURED", color = FFQListTheme.colors.featured, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(text = ffqItem.title, color = FFQListTheme.colors.title, style = FFQListTheme.typography.title)
                    // The description is rebuilt as the first part, a space, then the last part,
                    // and the last part is also passed as linkText. Both callbacks route to
                    // onAction, so tapping the link or the plain text acts like tapping the card.
                    TextWithLink(
                        modifier = Modifier.padding(top = 8.dp),
                        text = ffqItem.splitDescriptionInTwo.first() + " " + ffqItem.splitDescriptionInTwo.last(),
                        textColor = FFQListTheme.colors.description,
                        textStyle = FFQListTheme.typography.desc,
                        linkText = ffqItem.splitDescriptionInTwo.last(),
                        linkColor = FFQListTheme.colors.link,
                        linkStyle = FFQListTheme.typography.link,
                        onClickAction = { onAction(ffqItem) },
                        onDefaultAction = { onAction(ffqItem) },
                    )
                    // The publish date goes through the formattedDate extension, and the date
                    // style is copied so it takes the theme's date color.
                    Text(text = ffqItem.publishDate.formattedDate, modifier = Modifier.padding(top = 10.dp), style = FFQListTheme.typography.date.copy(color = FFQListTheme.colors.date))
                }
            }
        }
    } else {
        // The non-featured branch has the same content without the label or side bar, on the
        // regular card background.
        Surface(
            modifier = Modifier
                .clickable { onAction(ffqItem) }
                .fillMaxWidth(),
            color = FFQListTheme.colors.backgroundCard,
            elevation = 2.dp,
        ) {
            Column(
                modifier = Modifier
                    .padding(16.dp),
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(text = ffqItem.title, color = FFQListTheme.colors.title, style = FFQListTheme.typography.title)
                TextWithLink(
                    modifier = Modifier.padding(top = 8.dp),
                    text = ffqItem.splitDescriptionInTwo.first() + " " + ffqItem.splitDescriptionInTwo.last(),
                    textColor = FFQListTheme.colors.description,
                    textStyle = FFQListTheme.typography.desc,
                    linkText = ffqItem.splitDescriptionInTwo.last(),
                    linkColor = FFQListTheme.colors.link,
                    linkStyle = FFQListTheme.typography.link,
                    onClickAction = { onAction(ffqItem) },
                    onDefaultAction = { onAction(ffqItem) },
                )
                Text(text = ffqItem.publishDate.formattedDate, modifier = Modifier.padding(top = 10.dp), style = FFQListTheme.typography.date.copy(color = FFQListTheme.colors.date))
            }
        }
    }
}

/**
 * The design-time preview uses a sample item and a no-op onAction, so taps do nothing in the
 * preview.
 */
@PhonePreview
@Composable
fun NativeCardPreview() {
    val item = FFQItem(
        0,
        -1,
        "Fast Five Quiz: Recurrent/Metastatic Cervical Cancer",
        "Heart failure is a worldwide problem and affects more than 64 million individuals. Do you know key aspects of presentation, workup, and treatment? Test yourself with this quiz",
        "2023-10-23T03:45:15",
        "",
        -1,
        true,
    )
    QuizNativeTheme {
        FFQCardView(ffqItem = item, onAction = {})
    }
}
