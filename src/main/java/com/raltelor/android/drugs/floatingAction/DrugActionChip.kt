/*
 * Draws one drug action as a floating button with its label followed by its icon, plus a preview
 * that uses sample data. Every colour comes from RaltelorTheme and switches between the active and
 * normal variants according to isSelected. A tap hands the same DrugAction back to the caller, so
 * one callback can serve several chips and tell them apart by type.
 */
package com.raltelor.android.drugs.floatingAction

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raltelor.android.R
import com.raltelor.android.theme.RaltelorTheme

@Composable
fun DrugActionChip(drugAction: DrugAction, onClick: (DrugAction) -> Unit) {
    // All four elevation values are zero, so the button stays flat with no shadow in its resting,
    // pressed, hovered or focused states.
    val elevation = FloatingActionButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp)
    FloatingActionButton(
        onClick = { onClick(drugAction) },
        modifier = Modifier
            .height(48.dp)
            .padding(top = 4.dp, bottom = if (drugAction.isSelected) 10.dp else 4.dp),
        backgroundColor = if (drugAction.isSelected) RaltelorTheme.colors.drug.actionChipActiveBackGround
        else RaltelorTheme.colors.drug.actionChipBackGround,
        elevation = elevation
    ) {
        // A 24dp row with 16dp side insets keeps the text and icon centred vertically on one line.
        Row(
            modifier = Modifier
                .height(24.dp)
                .padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = drugAction.text,
                style = TextStyle(
                    color = if (drugAction.isSelected) RaltelorTheme.colors.drug.actionChipActiveTextTint else RaltelorTheme.colors.drug.actionChipTextTint,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500
                )
            )

            // The icon takes the same tint as the text, so both change colour together when the
            // selection changes.
            Icon(
                painter = painterResource(id = drugAction.iconRes),
                contentDescription = "Selected",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(20.dp),
                tint = if (drugAction.isSelected) RaltelorTheme.colors.drug.actionChipActiveTextTint else RaltelorTheme.colors.drug.actionChipTextTint
            )
        }
    }
}

/**
 * Renders an unselected chip with a click that does nothing, for the IDE preview only.
 */
@Preview
@Composable
fun DrugActionChipPreview() {
    DrugActionChip(
        drugAction = DrugAction(
            isSelected = false,
            text = "Sample",
            iconRes =  R.drawable.ic_cross,
            type = DrugActionType.SAVE
        ),
        onClick = {

        }
    )
}
