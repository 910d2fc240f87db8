/*
 * Extension helpers for the Dx home screen. Each action maps to its label resource, sheet types
 * and genders get boolean checks, and Material 3 sheet values become DxModalState so UI code can
 * test isHidden.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHome

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import wbmd.mobile.composetoolkit.UIText
import wbmd.mobile.docscribe.R

/**
 * The when has no else branch, so adding a DxHomeAction fails compilation until it gets a label.
 */
val DxHomeAction.toUIText: UIText
    get() = when(this) {
        DxHomeAction.HISTORY -> UIText.StringResource(R.string.dx_history)
        DxHomeAction.CLEAR_ALL -> UIText.StringResource(R.string.dx_clear_all)
        DxHomeAction.SUGGEST_DIAGNOSIS -> UIText.StringResource(R.string.dx_generate_diagnosis)
        DxHomeAction.OVERRIDE_DIAGNOSIS -> UIText.StringResource(R.string.dx_override)
        DxHomeAction.IMPORT_FROM_SCRIBE -> UIText.StringResource(R.string.dx_import_from_scribe)
    }

val DxBottomSheetType.isOnBoarding
    get() = this == DxBottomSheetType.ONBOARDING

fun DxGender.isMale() = this == DxGender.MALE

fun DxGender.isFemale() = this == DxGender.FEMALE

val DxGender.isNone
    get() = this == DxGender.NONE

val DxGender.isNotNone
    get() = this != DxGender.NONE

/**
 * Needs the ExperimentalMaterial3Api opt-in because SheetValue is experimental.
 */
@ExperimentalMaterial3Api
val SheetValue.toDxModalState: DxModalState
    get() = when (this) {
        SheetValue.Hidden -> DxModalState.Hidden
        SheetValue.PartiallyExpanded -> DxModalState.PartiallyExpanded
        SheetValue.Expanded -> DxModalState.Expanded
    }

val DxModalState.isHidden
    get() = this == DxModalState.Hidden
