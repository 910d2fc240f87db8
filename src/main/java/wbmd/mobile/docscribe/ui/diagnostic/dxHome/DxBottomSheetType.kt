package wbmd.mobile.docscribe.ui.diagnostic.dxHome

// MVI: Models - Bottom sheet types
enum class DxBottomSheetType {
    NONE,
    HISTORY,
    IMPORT_FROM_SCRIBE,
    /**
     * ONBOARDING is the only type for which isOnBoarding returns true.
     */
    ONBOARDING,
}
