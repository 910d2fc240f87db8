/*
 * Holds fixed composable lambdas for searching the contact list: a search icon, a clear icon and a
 * placeholder text, plus a wrapper that shows ContactListScreen. Because each is a single
 * top-level value, it can be passed as a slot without a new lambda being built on every
 * recomposition.
 */
package wbmd.mobile.dialer.ui.screens.contacts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R

/**
 * Tinted with the theme's primary colour, so it follows whichever Theme is active.
 */
internal val searchIcon: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.docscribe_search), contentDescription = "Search", tint = Theme.colors.primary)
}

// Clear button; its click does nothing
internal val clearTextIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.circle_close), contentDescription = "Clear Text",
        modifier = Modifier.clickable { },
        tint = Color.Unspecified
    )
}

/**
 * Takes the full width, so the hint spans whatever slot it is placed in.
 */
internal val searchPlaceholder: @Composable () -> Unit = {
    Text(
        text = "Search for a patient", modifier = Modifier.fillMaxWidth(), color = Theme.colors.onPrimaryContainer, fontSize = 14.sp
    )
}

/**
 * Passes an empty trailing lambda, so that callback of ContactListScreen does nothing here.
 */
internal val contactListContent: @Composable () -> Unit = {
    ContactListScreen { }
}
