package wbmd.mobile.dialer.ui.screens.setupNumber.createNumber

import androidx.compose.runtime.Composable

// Preview content for CreateNumberView with a default state and a no-op event handler.
internal object ComposableSingletonsCreateNumberPage {
  /**
   * Sets isFirstTimeAddingNumber to false explicitly, overriding its default of true in
   * CreateNumberState.
   */
  val lambda: @Composable () -> Unit = {
    CreateNumberView(
        CreateNumberState(isEditMode = false, isFirstTimeAddingNumber = false),
        true,
        {},
    )
  }
}
