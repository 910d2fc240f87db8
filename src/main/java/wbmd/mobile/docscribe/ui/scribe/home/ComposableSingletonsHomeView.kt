package wbmd.mobile.docscribe.ui.scribe.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R

/**
 * A composable function that displays the search text for the Docscribe App home screen.
 *
 * Composable function `HomeViewSearchText` displays the patient search text with the
 * theme's onPrimaryContainer color and a font size of 14.sp.
 */
@Composable
private fun HomeViewSearchText() {
    // Fills the parent's full width; the fixed 14.sp size overrides whatever text style is
    // inherited.
    Text(
        text = stringResource(R.string.docs_search_patient),
        modifier = Modifier.fillMaxWidth(),
        color = Theme.colors.onPrimaryContainer,
        fontSize = 14.sp)
}

/**
 * A composable function that displays a search icon for the Docscribe App home screen.
 *
 * Composable function `HomeViewSearchIcon` displays the search icon tinted with the
 * theme's primary color.
 */
@Composable
private fun HomeViewSearchIcon() {
    // The literal contentDescription lets screen readers announce the icon, but it is not
    // localized through string resources.
    Icon(
        painter = painterResource(id = R.drawable.docscribe_search),
        contentDescription = "Search",
        tint = Theme.colors.primary)
}

/**
 * A composable function that previews the home screen.
 *
 * The preview is displayed on a background in the isAuthenticated state.
 *
 * This preview is annotated with @Preview to enable it in the Android Studio preview panel.
 */
@Composable
@Preview(showBackground = true)
private fun HomeViewPreview() {
    // Arguments after isBiometricAuthUnlocked are positional, so they must follow Home_View's
    // parameter order; the null fills the fourth slot.
    Home_View(
        state = HomeState(
            isAuthenticated = true),
        isBiometricAuthUnlocked = true,
        { }, null, {  })
}
