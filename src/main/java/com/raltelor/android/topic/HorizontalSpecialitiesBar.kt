/*
 * Renders a fixed-height, horizontally scrolling row of specialty tabs with a tappable filter
 * image laid over its trailing end, plus a preview that wires it to local state. The caller owns
 * the selection: the bar only reads selectedIndex to highlight one tab and reports taps by index
 * through onSpecialitySelected, so nothing changes on screen until the caller passes a new index
 * back. Taps on the filter image go to onFilterClicked when one is given.
 */
package com.raltelor.android.topic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R

/**
 * Indices reported to onSpecialitySelected are positions in specialties, so two identical titles
 * are still told apart by index. When onFilterClicked is left null, the image still takes taps but
 * they do nothing.
 */
@Composable
fun HorizontalSpecialitiesBar(
    modifier: Modifier = Modifier,
    specialties: List<String>,
    selectedIndex: Int,
    onSpecialitySelected: (Int) -> Unit,
    onFilterClicked: (() -> Unit)? = null
) {
    Surface(
        modifier = modifier
            .fillMaxWidth(),
        shape = RectangleShape,
        color = colorResource(R.color.home_topics_bg),
        elevation = 0.dp
    ) {
        // The 50 dp box stacks the tab row, aligned to the bottom, and the 47 dp filter image,
        // aligned to the top end, in the same space, so the image covers the last 83 dp of the
        // row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The transparent background lets the Surface color show through, and the empty
            // divider removes the default line under the tabs.
            ScrollableTabRow(
                selectedTabIndex = selectedIndex,
                edgePadding = 16.dp,
                backgroundColor = Color.Transparent,
                indicator = { positions ->
                    if (positions.isNotEmpty() && selectedIndex < positions.size) {
                        // This is reached only past the guard above: an empty list yields no
                        // positions, and an index at or beyond positions.size would read past the
                        // end of the list.
                        TabRowDefaults.Indicator(
                            modifier = Modifier.tabIndicatorOffset(positions[selectedIndex]),
                            height = 3.dp,

                            color = colorResource(R.color.home_tray_icon_tint)
                        )
                    }
                },
                divider = {},
                modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter)
            ) {
                // A tab's selected flag and its text color both compare its own index with
                // selectedIndex, so only that tab is highlighted; in the preview, selectedIndex 2
                // highlights "Family Medicine".
                specialties.forEachIndexed { index, title ->
                    Tab(
                        selected = index == selectedIndex,
                        onClick = { onSpecialitySelected(index) },
                        text = {
                            Text(
                                text = title,
                                modifier = Modifier.padding(top = 8.dp),
                                color = if (index == selectedIndex) {
                                    // This matches the indicator color, so the chosen title and
                                    // its underline share one tint.
                                    colorResource(R.color.home_tray_icon_tint)
                                } else {
                                    colorResource(R.color.headerTextColor)
                                },
                                fontSize = 16.sp
                            )
                        }
                    )
                }
                // Leaves room for the filter icon drawn over the end of the row
                Spacer(modifier = Modifier.width(83.dp))
            }

            // indication = null drops the press ripple, and remember keeps one interaction source
            // across recompositions. The 83 dp width equals the spacer at the end of the row.
            Image(
                painter = painterResource(id = R.drawable.icon_gradiant_filter),
                contentDescription = "Filter",
                modifier = Modifier
                    .align(Alignment.TopEnd).width(83.dp).height(47.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onFilterClicked?.invoke() }
                    ),
                contentScale = ContentScale.Fit,
            )


        }
    }
}

@Preview(showBackground = true)
@Composable
private fun HorizontalSpecialitiesBarPreview() {
    // The preview keeps the selection in its own state and passes it back in, the hoisting pattern
    // the bar depends on.
    var selected by remember { mutableStateOf(0) }
    val sample = listOf(
        "For You",
        "Cardiology",
        "Family Medicine",
        "Neurology",
        "Pediatrics",
        "Oncology",
        "Dermatology"
    )
    MaterialTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // No onFilterClicked is passed here, so tapping the filter image does nothing in the
            // preview.
            HorizontalSpecialitiesBar(
                modifier = Modifier.padding(top = 20.dp),
                specialties = sample,
                selectedIndex = selected,
                onSpecialitySelected = { selected = it }
            )
            Spacer(Modifier.height(16.dp))
            // getOrNull shows "null" instead of throwing if selected ever falls outside the sample
            // list.
            Text(
                text = "Selected: ${sample.getOrNull(selected)}",
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.h6
            )
            Text(
                text = "This version uses Box alignment to properly center the tabs and the icon.",
                modifier = Modifier.padding(horizontal = 16.dp)
            )
        }
    }
}
