/*
 * Lays out one text chip per entry of names in a row that scrolls sideways when the chips are
 * wider than the screen. The chip whose index equals selectedIndex is drawn white on a rounded
 * pill of the tray tint; every other chip is tinted text on a transparent background. The caller
 * owns the selection and must pass the new index back in for the highlight to move.
 */
package com.raltelor.android.topic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R

/**
 * The For You feed's content filters (All, News, …), one chip each; the chip at [selectedIndex] is
 * marked. Stateless: a tap only reports its index through [onFilterChanged].
 */
@Composable
fun HorizontalContentFilterBar(
    names: List<String>,
    selectedIndex: Int,
    onFilterChanged: (Int) -> Unit
) {
    // horizontalScroll comes before padding, so the 16dp side padding lies inside the scrolled
    // content and moves with the chips.
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Matching is by position, so duplicate names are fine; a selectedIndex outside 0 until
        // names.size highlights no chip, and an empty list draws an empty row.
        names.forEachIndexed { index, name ->
            val selected = index == selectedIndex
            // Background and clickable precede padding, so the pill and the tap area both include
            // the 12dp by 6dp inset around the text.
            Text(
                text = name,
                color = if (selected) Color.White else colorResource(R.color.home_tray_icon_tint),
                fontSize = 14.sp,
                modifier = Modifier
                    .background(
                        if (selected) colorResource(R.color.home_tray_icon_tint) else Color.Transparent,
                        RoundedCornerShape(16.dp)
                    )
                    .clickable { onFilterChanged(index) }
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            )
        }
    }
}
