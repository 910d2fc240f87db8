package wbmd.mobile.docscribe.ui.error

import androidx.compose.runtime.Composable
import wbmd.mobile.docscribe.data.DataError
import wbmd.mobile.docscribe.theme.ScribeTheme

// Preview content: an error view showing a generation error
internal val errorViewPreviewContent: @Composable () -> Unit = {
    ErrorView(error = DataError.Network.GenerationError())
}

// Preview content wrapped in the app theme
internal val errorViewPreview: @Composable () -> Unit = {
    ScribeTheme(content = errorViewPreviewContent)
}
