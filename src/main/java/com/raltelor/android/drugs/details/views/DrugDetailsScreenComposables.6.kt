package com.raltelor.android.drugs.details.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.raltelor.android.R
import com.raltelor.android.ads.AdParamsBuilder
import com.raltelor.android.drugs.details.datamodels.InlineAdLineItem
import com.raltelor.android.drugs.details.datamodels.LineItem
import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdView
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.model.AdStatus
import java.util.HashMap

@Composable
private fun DrugSubsectionItem(subsection: DrugListItem.Subsection, onClick: (LineItem) -> Unit) {
    val item = subsection.lineItem
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.drug_section_background))
            .padding(
                start = 0.dp,
                top = subsection.topPadding,
                end = 0.dp,
                bottom = subsection.bottomPadding
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Branches are tried in order and the first match wins, so the header checks take
        // precedence over the type check for InlineAdLineItem. Any item matching none of them is
        // drawn as plain content.
        when {
            item.isHeader() -> {
                DrugSectionHeader(item)
            }
            item.isSubheader() -> {
                DrugSectionSubHeader(item)
            }
            item.isNestedSubHeader() == true -> {
                DrugSectionNestedSubHeader(item)
            }
            item.isExpandable() -> {
                DrugSectionExpandable(item, subsection.followedByInlineAd)
            }
            item.isNextSection() -> {
                // Nothing is drawn for next-section items in this row.
            }
            item.isErrorMessage() -> {
                // Nothing is drawn for error-message items in this row.
            }
            item is InlineAdLineItem -> {
                // Nothing is drawn for inline ad items in this row.
            }
            else -> {
                DrugSectionContent(item, onClick, subsection.followedByInlineAd)
            }
        }
    }
}

@Composable
fun AdViewModel.isAdFailed(index: Int): Boolean {
    // Reading the flow here recomposes the caller whenever the status map changes. An index with
    // no entry counts as not failed.
    val statusMap = this.adStatusFlow.collectAsStateWithLifecycle().value
    return statusMap[index] == AdStatus.failed
}

/**
 * Displays an inline advertisement within the drug details screen.
 *
 * It uses the `AdView` component to display the ad.
 *
 * @param articleId The ID of the current article being viewed.
 * @param adViewModel The ViewModel that manages ad loading and state.
 * @param inlineAdParamsCache Cache of ad parameters to avoid recreating the same object.
 * @param headerPVID The page view id sent with the ad request.
 * @param index The current index of the section in the article.
 */
@Composable
fun DrugSectionShowAd(
    articleId: String?,
    adViewModel: AdViewModel,
    inlineAdParamsCache: HashMap<Int, IAdParams>,
    headerPVID: String,
    index: Int
) {
    // Load ad params from cache or calculate and store
    val adParams = inlineAdParamsCache.getOrPut(index) {
        // getOrPut builds params only on the first call for an index. Later calls for that index
        // reuse them even if headerPVID or articleId has changed since.
        AdParamsBuilder.inlineAd(
            hashMapOf(
                "tex" to "inf_on",
                "pvid" to headerPVID,
                "art" to (articleId ?: ""),
            )
        )
    }
    // The same index keys the params cache and the status map read by isAdFailed.
    AdView(
        adParams = adParams,
        adViewModel = adViewModel,
        adIndex = index
    )
}

@Composable
private fun DrugActionSectionRow(title: String, onClick: () -> Unit) {

    // The divider sits above the Row rather than inside it, so it is not part of the clickable
    // area.
    HorizontalDivider(
        color = colorResource(id = R.color.drug_section_divider)
    )
    // clickable is applied before padding, so the padded area is also part of the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.drug_section_background))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            style = TextStyle(
                color = colorResource(id = R.color.drug_section_title),
                fontSize = 16.sp,
                fontWeight = FontWeight.W700
            )
        )
        // The icon has no content description because the title text already names the action.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = colorResource(id = R.color.drug_section_divider)
        )
    }
}
