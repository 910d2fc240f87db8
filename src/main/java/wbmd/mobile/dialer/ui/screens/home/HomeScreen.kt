/*
 * Renders the dialer home screen from the state of a HomeViewModel, sending user actions back
 * through its processEvents method. Notification events set two local flags. One chooses between a
 * titled Page with a Contacts action and a bare FullPage. The other decides whether the
 * setup-number sheet shows a back button. The state's flow decides whether the no-number view or
 * the dialpad is shown. The setup sheet is on screen while the state says it is visible.
 * Dismissing it starts the review flow, animates the sheet closed and only then clears that
 * visibility.
 */
package wbmd.mobile.dialer.ui.screens.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import wbmd.mobile.composetoolkit.NotificationController
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.FullPage
import wbmd.mobile.composetoolkit.components.NavigationIcon
import wbmd.mobile.composetoolkit.components.ObserveAsEvents
import wbmd.mobile.composetoolkit.components.Page
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.di.appModule
import wbmd.mobile.dialer.di.viewModelModule
import wbmd.mobile.dialer.domain.data.DialerPrefs
import wbmd.mobile.dialer.ui.base.ViewEvent
import wbmd.mobile.dialer.ui.screens.dialpad.DialerPage
import wbmd.mobile.dialer.ui.screens.dialpad.isFullScreen
import wbmd.mobile.dialer.ui.screens.setupNumber.NoNumberView
import wbmd.mobile.dialer.ui.screens.setupNumber.SetupNumberPage
import wbmd.mobile.dialer.ui.theme.DialerTheme
import wbmd.mobile.dialer.utils.isCurrentDestination

@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    navigationButton: @Composable (() -> Unit)? = null,
    actions: @Composable (RowScope.() -> Unit) = {},
) {
    val homeState = viewModel.state.collectAsState()
    // Keyed on viewModel, so the same function reference is kept across recompositions and is
    // rebuilt only when a different view model is passed in.
    val event = remember(viewModel) { viewModel::processEvents }
    val setupNumberSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val prefs: DialerPrefs = koinInject()
    // These flags live only in this composition, not in the view model, so they start as false
    // whenever the screen is composed anew.
    val isFullScreenDialer = remember { mutableStateOf(false) }
    val isEditNumber = remember { mutableStateOf(false) }

    val notificationEvents = NotificationController.events

    // Tracks full-screen dialer mode and whether the edit-number screen is the current destination
    ObserveAsEvents(notificationEvents) {
        // Events without a type are ignored. For the full-screen event, String.toBoolean treats
        // only "true", in any case, as true, so any other message turns full-screen mode off.
        it.type?.let { event ->
            if (event.isFullScreen())
                isFullScreenDialer.value = it.message.toBoolean()
            else if (event.isCurrentDestination) isEditNumber.value =
                (it.message == "EditOrAddNumberScreen")
        }
    }

    // Both page variants reuse this one lambda, so the home view and the setup sheet look the same
    // whether or not the dialer is full screen.
    val content: @Composable () -> Unit = {
        HomeView(state = homeState.value, viewModel::processEvents)

        if (homeState.value.isBottomSheetVisible) {
            SetupNumberPage(
                sheetState = setupNumberSheetState,
                shoudlShowBackButton = isEditNumber.value,
                onDismiss = {
                    scope.launch {
                        // The review flow event is sent before the sheet starts closing.
                        event(HomeEvent.OnReviewFlow)
                        // hide suspends until the closing animation ends, so the following steps
                        // wait for it.
                        setupNumberSheetState.hide()
                        delay(200)
                        // The page is removed from composition only after the animation and the
                        // 200 ms pause. Clearing visibility earlier would take the sheet away
                        // mid-animation.
                        event(HomeEvent.OnShowBottomSheet(false))
                    }
                }
            )
        }
    }
    // In normal mode the page has a title, a back handler and actions. In full-screen mode
    // FullPage gets only the content and the load callback.
    if (!isFullScreenDialer.value) {
        Page(
            content = { content() },
            title = "Dialer",
            navigationIcon = if (navigationButton != null) {
                // A caller-supplied navigation button is wrapped as a custom icon; without one, no
                // navigation icon is shown.
                NavigationIcon.Custom(icon = navigationButton)
            } else {
                NavigationIcon.None
            },
            onBackDefault = { event(ViewEvent.OnBack) },
            onLoadPage = { event(ViewEvent.OnPageLoaded(it)) },
            actions = {
                HomeActions(
                    showContacts = prefs.showContacts,
                    onContacts = { event(HomeEvent.OnOpenContacts) },
                    customActions = actions,
                )
            }
        )
    } else {
        FullPage(
            content = { content() },
            onLoadPage = { event(ViewEvent.OnPageLoaded(it)) },
        )
    }
}

@Composable
private fun HomeActions(
    showContacts: Boolean,
    onContacts: () -> Unit,
    customActions: @Composable (RowScope.() -> Unit),
) {
    Row(
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Caller actions come first, with the Contacts link to their right. The 8 dp gap is added
        // only when that link is shown.
        customActions()

        if (showContacts) {
            Spacer(Modifier.width(8.dp))
            Text(
                text = "Contacts",
                modifier = Modifier.clickable { onContacts() },
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            )
        }
    }
}

@Composable
fun HomeView(
    state: HomeState,
    onEvent: (HomeEvent) -> Unit,
) {
    // The when covers both HomeStateFlow values, so every flow maps to exactly one view.
    when (state.flow) {
        HomeStateFlow.NO_NUMBER -> NoNumberView { onEvent(it) }
        HomeStateFlow.Dialer -> DialerPage()
    }
}

@PhonePreview
@Composable
private fun HomeScreenDialerPreview() {
    // startKoin fails if a Koin context is already running, so it is started only when none
    // exists.
    if (GlobalContext.getOrNull() == null) {
        startKoin {
            modules(viewModelModule)
            modules(appModule)
        }
    }
    DialerTheme {
        val viewModel: HomeViewModel = koinViewModel()
        HomeScreen(viewModel)
    }
}

@PhonePreview
@Composable
private fun HomeScreenNoNumberPreview() {
    DialerTheme {
        val viewModel: HomeViewModel = koinViewModel()
        // setFlow runs during composition, so the no-number flow is set again on every
        // recomposition of this preview.
        viewModel.setFlow(HomeStateFlow.NO_NUMBER)
        HomeScreen(viewModel)
    }
}
