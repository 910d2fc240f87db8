/*
 * Holds one composable lambda that draws the `ic_drugs` drawable in a 100 dp box, centered, with a
 * fixed content description.
 */
package com.welrafen.uicomponents.components.shakingImage

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.welrafen.uicomponentssample.R

/**
 * A top-level value, so every caller gets the same lambda instance instead of a new one on each
 * use.
 */
internal val shakingImageContent: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_drugs),
        contentDescription = "Shaking Image",
        modifier = Modifier.size(100.dp),
        alignment = Alignment.Center
    )
}
