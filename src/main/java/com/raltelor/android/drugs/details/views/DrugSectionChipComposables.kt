/*
 * Draws a Material 3 filter chip for drug section tabs, with colors taken from app resources and
 * no visible border. Selection picks between two color pairs, and height sets both the chip's
 * height and its corner radius.
 */
package com.raltelor.android.drugs.details.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raltelor.android.R

/**
 * The caller owns the selection state: onClick is only passed on, so the caller must flip
 * isSelected for the chip to change.
 */
@Composable
fun DrugSectionChip(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    label: @Composable () -> Unit,
    isEnabled: Boolean = true,
    height: Dp = 32.dp,
    onClick: () -> Unit
) {
    // The colors are read from resources on each recomposition, and FilterChip picks the selected
    // or unselected pair from isSelected.
    val chipColors = FilterChipDefaults.filterChipColors(
        containerColor = colorResource(R.color.drug_section_tab_unselected),
        labelColor = colorResource(R.color.drug_section_tab_text_unselected),
        selectedContainerColor = colorResource(R.color.drug_section_tab_selected),
        selectedLabelColor = colorResource(R.color.drug_section_tab_text_selected)
    )

    // Only the border uses isEnabled; the chip itself stays enabled
    val chipBorder: BorderStroke = FilterChipDefaults.filterChipBorder(
        enabled = isEnabled,
        selected = isSelected,
        borderColor = Color.Transparent,
        disabledBorderColor = Color.Transparent,
        borderWidth = 0.dp,
        selectedBorderWidth = 0.dp
    )

    // The corner radius is half the height, so the default 32.dp gives 16.dp corners and a full
    // pill shape at any height. The height is added after the caller's modifier.
    FilterChip(
        modifier = modifier.height(height),
        selected = isSelected,
        onClick = onClick,
        label = label,
        shape = RoundedCornerShape(height / 2),
        colors = chipColors,
        border = chipBorder
    )
}
