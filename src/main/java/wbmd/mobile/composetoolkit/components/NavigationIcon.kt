package wbmd.mobile.composetoolkit.components

import androidx.compose.runtime.Composable

/** What a page shows in its navigation bar's icon slot. */
sealed interface NavigationIcon {
    /** The back arrow, calling the page's onBackDefault. */
    data object Default : NavigationIcon

    /** No icon. */
    data object None : NavigationIcon

    /** An icon the caller draws. */
    data class Custom(val icon: @Composable () -> Unit) : NavigationIcon
}

/** Where a navigation bar places its title. */
enum class NavigationTitleAlignment { START, CENTER, END }
