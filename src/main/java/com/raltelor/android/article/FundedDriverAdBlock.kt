/*
 * Builds an ad section in Compose that maps each position to caller-supplied ad parameters, asks
 * the view model to preload them, and then watches its status flow. While at least one position
 * has not failed, it draws a column with top and bottom borders, a heading, and one centered,
 * clipped AdView per position in list order. allSlotsFailed decides when the section collapses.
 * resolveCorrelatorSession returns the given session or a new one.
 */
package com.raltelor.android.article

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.theme.RaltelorTheme
import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdView
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.correlator.CorrelatorSession
import com.welrafen.ads.model.AdStatus

private val fundedDriverBorderWidth = 1.dp

/**
 * Funded Driver ad section: preloads its own slots and renders them under a
 * heading, collapsing entirely when every slot failed.
 */
@Composable
fun FundedDriverAdBlock(
    headerTextRes: Int,
    positions: List<Int>,
    paramsProvider: (Int) -> IAdParams,
    viewModel: AdViewModel
) {
    // With no positions, nothing is preloaded or drawn; allSlotsFailed returns false for an empty
    // list, so this guard is what hides the block.
    if (positions.isEmpty()) return

    // Duplicate positions collapse to one map entry, but the forEach below still draws one slot
    // per occurrence.
    val slotParams = positions.associateWith { paramsProvider(it) }
    val activity = LocalActivity.current

    // Keyed on the activity, so preloading reruns only when the activity changes.
    LaunchedEffect(activity) {
        if (activity == null) return@LaunchedEffect
        // getValue throws for a position missing from the map, so requesting exactly the map's
        // keys keeps every lookup valid.
        viewModel.preloadAds(activity, { slotParams.getValue(it) }, slotParams.keys.toList())
    }

    // Each status change recomposes this block, which is how it collapses once the last slot
    // reports failure.
    val statuses by viewModel.adStatusFlow.collectAsState()

    // Every slot failed: render nothing at all.
    if (!allSlotsFailed(statuses, positions)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .background(MaterialTheme.colors.background)
                .fundedDriverBorders(RaltelorTheme.colors.divider)
                .padding(vertical = 16.dp)
                .semantics {
                    // A polite live region lets accessibility services announce the content
                    // changes as ads arrive.
                    liveRegion = LiveRegionMode.Polite
                }
        ) {
            Text(
                text = stringResource(headerTextRes),
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .semantics { heading() },
                color = MaterialTheme.colors.onBackground,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 21.sp
            )

            positions.forEach { position ->
                FundedDriverSlot(slotParams.getValue(position), position, viewModel)
            }
        }
    }
}

@Composable
private fun FundedDriverSlot(
    adParams: IAdParams,
    position: Int,
    adViewModel: AdViewModel
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clipToBounds(),
        contentAlignment = Alignment.Center
    ) {
        AdView(adParams, adViewModel, position)
    }
}

fun resolveCorrelatorSession(
    current: CorrelatorSession?
): CorrelatorSession = current ?: CorrelatorSession()

fun allSlotsFailed(
    statuses: Map<Int?, AdStatus>,
    positions: List<Int>
): Boolean {
    if (positions.isEmpty()) return false
    // Positions with no status entry count as not failed, e.g. statuses {1: failed} with positions
    // [1, 2] gives false and the block stays.
    return positions.all { statuses[it] === AdStatus.failed }
}

// Draws only a top and a bottom border line, inset by half the stroke width.
private fun Modifier.fundedDriverBorders(color: Color): Modifier {
    return drawBehind {
        val strokeWidth = fundedDriverBorderWidth.toPx()
        // A line is stroked centered on its y, so insetting by half keeps it inside the bounds,
        // e.g. 1dp at density 2 gives a 2px stroke at y=1 covering 0 to 2.
        val inset = strokeWidth / 2f
        drawLine(
            color = color,
            start = Offset(0f, inset),
            end = Offset(size.width, inset),
            strokeWidth = strokeWidth
        )
        drawLine(
            color = color,
            start = Offset(0f, size.height - inset),
            end = Offset(size.width, size.height - inset),
            strokeWidth = strokeWidth
        )
    }
}
