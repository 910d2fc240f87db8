package wbmd.mobile.composetoolkit.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.SecureFlagPolicy
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme

/**
 * Base page which semantically wraps the usual [Scaffold] content
 * and is intended to serve as the base page for the [Page] composable.
 *
 * Ensure you also contemplate navigation bar
 * and bottom nav bar insets etc.
 */
@Composable
fun BasePage(
        backgroundColor: Color = Theme.colors.background,
        topBar: (@Composable () -> Unit)? = null,
        ignoreScaffoldPadding: Boolean = false,
        floatingActionButton: (@Composable () -> Unit)? = null,
        floatingActionButtonPosition: FabPosition = FabPosition.End,
        snackBarHost: (@Composable () -> Unit)? = null,
        bottomBar: (@Composable () -> Unit)? = null,
        onLoadPage: (Boolean) -> Unit,
        content: @Composable (PaddingValues) -> Unit
) {
    // Keyed on Unit, so this runs once per entry into composition, after that first composition is
    // applied, not while it is running. Both calls use the onLoadPage captured then, and a
    // different lambda passed on recomposition is never invoked. true comes on entry and false
    // when the page leaves composition.
    DisposableEffect(Unit) {
        onLoadPage(true)
        onDispose {
            onLoadPage(false)
        }
    }

    // Scaffold slots cannot be null, so missing bars, FAB and snackbar host become empty
    // composables.
    Scaffold(
            topBar = topBar ?: {},
            bottomBar = bottomBar ?: {},
            snackbarHost = snackBarHost ?: {},
            floatingActionButton = floatingActionButton ?: {},
            floatingActionButtonPosition = floatingActionButtonPosition,
            containerColor = backgroundColor
    ) { it ->

        // Allow option to essentially immutably ignore scaffold padding
        val paddingValues = if (ignoreScaffoldPadding) PaddingValues(0.dp) else it

        // Padding is applied before fillMaxSize, so the padded area fills the Scaffold body and
        // content is centred inside it.
        Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center,
        ) {
            // Content receives zero padding, since the Box above already applies paddingValues,
            // which is zero when padding is ignored.
            content(PaddingValues(0.dp))
        }
    }
}

/**
 * A page consists of...
 * - A background which takes up the whole viewport.
 * - A sheet which is display things in layers over the background
 *
 * @param ignoreScaffoldPadding Do you want to ignore the padding values coming from contained composable scaffolds.
 * @param title The title of this page
 * @param backgroundColor The background color of the page
 * @param navigationIcon Navigation back icon
 * @param actions Options displayed at the right of the nav bar
 * @param defaultBackIconTintColor the back arrow tint color.
 * @param floatingActionButton A composable representing a floating action button
 * that can float over the content.
 * @param floatingActionButtonPosition Where the floating action button should be aligned in relation to the content.
 * @param content The content to be viewed within the page
 * @param onLoadPage Called on when this page loads or removed.
 */
@Composable
fun Page(
        ignoreScaffoldPadding: Boolean = false,
        title: String = "",
        titleAlignment: NavigationTitleAlignment? = NavigationTitleAlignment.START,
        titleTextStyle: TextStyle? = null,
        onBackDefault: () -> Unit = {},
        onLoadPage: (Boolean) -> Unit = {},
        backgroundColor: Color = Theme.colors.background,
        navigationIcon: NavigationIcon = NavigationIcon.Default,
        defaultBackIconTintColor: Color = Theme.colors.secondary,
        actions: @Composable (RowScope.() -> Unit) = {},
        floatingActionButton: (@Composable () -> Unit)? = null,
        floatingActionButtonPosition: FabPosition = FabPosition.End,
        snackBarHost: (@Composable () -> Unit)? = null,
        bottomBar: (@Composable () -> Unit)? = null,
        content: @Composable (PaddingValues) -> Unit
) {
    // onBackDefault is passed by position between named arguments. It must stay the second
    // parameter of NavigationBar, or this call changes meaning or stops compiling.
    BasePage(
            backgroundColor = backgroundColor,
            topBar = {
                NavigationBar(
                        title = title,
                        onBackDefault,
                        titleAlignment = titleAlignment ?: NavigationTitleAlignment.START,
                        titleTextStyle = titleTextStyle,
                        navigationIcon = {
                            when (navigationIcon) {
                                // Render the default nav icon
                                is NavigationIcon.Default -> {
                                    // The default back icon only calls onBackDefault. With the
                                    // default empty lambda, tapping it does nothing.
                                    IconButton(
                                            onClick = { onBackDefault() },
                                    ) {
                                        Icon(
                                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                                contentDescription = "Back",
                                                tint = defaultBackIconTintColor
                                        )
                                    }
                                }
                                // Render a custom nav icon
                                is NavigationIcon.Custom -> navigationIcon.icon()
                                // Don't render an icon
                                NavigationIcon.None -> null
                            }
                        },
                        actions = actions,
                )
            },
            ignoreScaffoldPadding = ignoreScaffoldPadding,
            floatingActionButton = floatingActionButton,
            floatingActionButtonPosition = floatingActionButtonPosition,
            snackBarHost = snackBarHost,
            bottomBar = bottomBar,
            onLoadPage = onLoadPage,
            content = content
    )

}

/**
 * Full page is setup to replicate the behaviour of normal page
 * but is semantically different in terms of how floating card positioning
 * is calculated.
 *
 * Assumes there is no top bar - contemplate the statusbar insets.
 */
@Composable
fun FullPage(
        backgroundColor: Color = Theme.colors.background,
        ignoreScaffoldPadding: Boolean = true,
        onLoadPage: (Boolean) -> Unit,
        floatingActionButton: (@Composable () -> Unit)? = null,
        floatingActionButtonPosition: FabPosition = FabPosition.End,
        snackBarHost: (@Composable () -> Unit)? = null,
        bottomBar: (@Composable () -> Unit)? = null,
        content: @Composable (PaddingValues) -> Unit
) {
    // No topBar is passed, so the Scaffold reserves no top bar space. ignoreScaffoldPadding
    // defaults to true here, so status bar insets are left to the content.
    BasePage(
            backgroundColor = backgroundColor,
            ignoreScaffoldPadding = ignoreScaffoldPadding,
            onLoadPage = onLoadPage,
            floatingActionButton = floatingActionButton,
            floatingActionButtonPosition = floatingActionButtonPosition,
            snackBarHost = snackBarHost,
            bottomBar = bottomBar,
            content = content
    )
}

/**
 * This composable will present a page within the context of a modal bottom sheet.
 *
 * Please bring your own sheet state and sheet handling.
 *
 * Remember the consider contro the shape and size of the sheet content for correct rendering
 *
 * @param sheetState The state of the bottom sheet
 * @param ignoreScaffoldPadding Do you want to ignore the Material3 Scaffold's padding value?
 * @param title The title of the nav bar
 * @param backgroundColor The background color for the modal sheet
 * @param navigationIcon The navigation icon. Either a back or close.
 * @param onBackDefault If the back icon is default - what action to take on click
 * @param defaultBackIconTintColor The tint color of the default icon. By default it is the secondary color.
 * @param actions A list of Composables to display within the navigation bar on render to the right of the title.
 * @param onDismiss A callback to call to dismiss the sheet
 * @param floatingActionButton A composable representing a floating action button
 * that can float over the content.
 * @param floatingActionButtonPosition Where the floating action button should be aligned in relation to the content.
 * @param content The content to be viewed within the page
 *
 */
@Composable
fun ModalSheetWrapperPage(
        sheetState: SheetState,
        ignoreScaffoldPadding: Boolean = true,
        title: String = "",
        titleTextStyle: TextStyle? = null,
        onLoadPage: (Boolean) -> Unit = {},
        backgroundColor: Color = Theme.colors.background,
        navigationIcon: NavigationIcon = NavigationIcon.None,
        onBackDefault: () -> Unit = {},
        defaultBackIconTintColor: Color = Theme.colors.secondary,
        actions: @Composable (RowScope.() -> Unit) = {},
        onDismiss: () -> Unit,
        floatingActionButton: (@Composable () -> Unit)? = null,
        floatingActionButtonPosition: FabPosition = FabPosition.End,
        snackBarHost: (@Composable () -> Unit)? = null,
        bottomBar: (@Composable () -> Unit)? = null,
        content: @Composable (PaddingValues) -> Unit
) {

    // BasePage inside the sheet is given the same onLoadPage. Once the sheet content composes,
    // callers see true twice and later false twice, so handlers should tolerate repeated calls.
    DisposableEffect(Unit) {
        onLoadPage(true)
        onDispose {
            onLoadPage(false)
        }
    }

    // Fills the screen with backgroundColor behind the sheet, bottom-aligned so the sheet rises
    // from the bottom edge.
    Box(
            modifier = Modifier.fillMaxSize().background(backgroundColor),
            contentAlignment = Alignment.BottomCenter,
    ) {

        // The sheet is capped at 97% of the available height, e.g. 800dp gives about 776dp,
        // leaving a strip of the background Box visible above it.
        ModalBottomSheet(
                onDismissRequest = onDismiss,
                modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .fillMaxHeight(0.97f),
                sheetState = sheetState,
                shape = RoundedCornerShape(topStart = 26.dp, topEnd = 26.dp),
                tonalElevation = 4.dp,
                dragHandle = {
                    ModalNavigationBar(
                            title = title,
                            titleTextStyle = titleTextStyle,
                            backgroundColor = Theme.colors.background,
                            navigationIcon = {
                                when (navigationIcon) {
                                    is NavigationIcon.Default -> {
                                        IconButton(
                                                onClick = {
                                                    onBackDefault()
                                                },
                                        ) {
                                            Icon(
                                                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                                    contentDescription = "Back",
                                                    tint = defaultBackIconTintColor
                                            )
                                        }
                                    }

                                    is NavigationIcon.Custom -> navigationIcon.icon()
                                    // None renders nothing in the navigation icon slot.
                                    NavigationIcon.None -> null
                                }
                            },
                            actions = actions
                    )
                },
                properties = ModalBottomSheetProperties(
                        securePolicy = SecureFlagPolicy.Inherit,
                        shouldDismissOnBackPress = true,
                        shouldDismissOnClickOutside = false
                )
        ) {
            // BasePage also draws backgroundColor as its Scaffold container, so the sheet body
            // matches the Box behind it.
            BasePage(
                    backgroundColor = backgroundColor,
                    ignoreScaffoldPadding = ignoreScaffoldPadding,
                    // No top bar required because this is what the drag handle is used for.
                    floatingActionButton = floatingActionButton,
                    floatingActionButtonPosition = floatingActionButtonPosition,
                    snackBarHost = snackBarHost,
                    bottomBar = bottomBar,
                    onLoadPage = onLoadPage,
                    content = content
            )
        }
    }
}

/**
 * A modal page is a page that is intended to be a small
 * view within exists as overlay over the existing page content.
 *
 * Consider the safe area
 *
 * @param backgroundColor Background color of this modal page
 * @param navigationIcon The navigation icon / back icon of this page.
 * @param actions The list of navigationbar Composables
 */
@Composable
fun ModalPage(
        title: String = "",
        backgroundColor: Color = Theme.colors.onSurface,
        navigationIcon: @Composable () -> Unit,
        actions: @Composable (RowScope.() -> Unit) = {},
        onLoadPage: (Boolean) -> Unit = {},
        content: @Composable () -> Unit
) {
    // Same load and unload contract as BasePage: true once on entry, false on leaving composition,
    // using the first onLoadPage passed in.
    DisposableEffect(Unit) {

        onLoadPage(true)

        onDispose {
            onLoadPage(false)
        }
    }

    // Content is drawn directly with no Scaffold, so it receives no padding or insets.
    content()
}

@PhonePreview
@Composable
fun PreviewPage() {

    // Preview with the default back icon and empty content, showing only the navigation bar
    // layout.
    Page(
            title = "Title",
            onBackDefault = {},
            onLoadPage = {},
            navigationIcon = NavigationIcon.Default,
            actions = {},
            content = {}
    )

}
