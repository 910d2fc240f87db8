/*
 * Shows a loading placeholder: one column holding the title in large bold text and, below it, a
 * stack of equal grey blocks, one for each unit of prefetchDistance.
 */
package com.raltelor.android.drugs.details.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R

/**
 * The drug page while its sections load: the [title] and [prefetchDistance] grey blocks in place of the
 * sections. Written from its caller.
 */
@Composable
fun DrugSectionsSkeletonLoadingContent(prefetchDistance: Int, title: String) {
    // The 16dp padding applies on every side, so the title and all the blocks share the same inset
    // from the screen edges.
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(
            title,
            style = TextStyle(color = colorResource(R.color.drug_section_title), fontSize = 28.sp, fontWeight = FontWeight.W700)
        )
        // A count of zero or less draws no blocks, leaving only the title; a count of 3 draws
        // three blocks.
        repeat(prefetchDistance) {
            // Each block's 16dp top padding comes before its 96dp height, so each takes 112dp;
            // three blocks take 336dp below the title.
            Box(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp).height(96.dp)
                    .background(colorResource(R.color.drug_section_tab_unselected))
            )
        }
    }
}
