/*
 * Groups eight colors for drug screens into one value: four for action chips (plain and active
 * background and text) and four for sections. It can be filled either from fixed hex strings or
 * from Android color resources. Both builders pass the arguments by position, so their order must
 * match the field order.
 */
package com.raltelor.android.drugs.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.raltelor.android.R
import com.raltelor.android.theme.toColorComp

data class DrugColors(
    val actionChipBackGround: Color,
    val actionChipActiveBackGround: Color,
    val actionChipTextTint: Color,
    val actionChipActiveTextTint: Color,

    val sectionTitleColor: Color,
    val sectionSubtitleColor: Color,
    val sectionBgColor: Color,
    val sectionDividerColor: Color,
)

/**
 * A six-digit hex string such as "#FFFFFF" parses as fully opaque. A malformed string makes
 * parseColor throw when this value is first initialized.
 */
val defaultDrugColors = DrugColors(
    Color(android.graphics.Color.parseColor("#FFFFFF")),
    Color(android.graphics.Color.parseColor("#007CB0")),
    Color(android.graphics.Color.parseColor("#007CB0")),
    Color(android.graphics.Color.parseColor("#FFFFFF")),
    Color(android.graphics.Color.parseColor("#FF2B2E31")),
    Color(android.graphics.Color.parseColor("#FF8E8E93")),
    Color(android.graphics.Color.parseColor("#FFFFFF")),
    Color(android.graphics.Color.parseColor("#E7EBED")),
)

@Composable
fun drugColorsComposable(): DrugColors = DrugColors(
    R.color.drug_action_chip_background.toColorComp(),
    R.color.drug_action_chip_active_background.toColorComp(),
    R.color.drug_action_chip_text_tint.toColorComp(),
    R.color.drug_action_chip_text_active_tint.toColorComp(),
    R.color.section_title.toColorComp(),
    R.color.section_subtitle.toColorComp(),
    R.color.section_bg.toColorComp(),
    R.color.section_divider.toColorComp()
)
