/*
 * Renders the office-number confirmation screen for a ConfirmationViewModel through two page
 * shells that both feed the same stateless ConfirmationView. Each shell collects the view model's
 * state flow. When the page appears, it sends an OnAppear event and then calls
 * setModalSheetState(isModal). ConfirmationView lists the stored office numbers and reports every
 * user action back as a ConfirmationEvent through one callback. The add-another action exists only
 * while remainingPhoneNumber is above zero: it is a floating button in the Page shell and a text
 * link under Continue in modal mode.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.confirmation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import org.koin.compose.viewmodel.koinViewModel
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.Page
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.common.BlueButton
import wbmd.mobile.dialer.ui.screens.setupNumber.SetupNumberWrapper
import wbmd.mobile.dialer.ui.theme.DialerTheme

/**
 * This entry point hosts the view inside SetupNumberWrapper instead of the toolkit Page, so it has
 * no title bar and no back handler of its own.
 */
@Composable
fun ConfirmationPage(
    viewModel: ConfirmationViewModel,
    isModal: Boolean,
    onDismiss: () -> Unit
) {
    // Delegating to collectAsState makes the composable recompose whenever the view model emits a
    // new ConfirmationState.
    val state by viewModel.state.collectAsState()

    // The callback receives the appeared flag. It forwards that flag as OnAppear and only then
    // tells the view model whether the sheet is modal.
    SetupNumberWrapper (
        { appeared -> viewModel.processEvents(ConfirmationEvent.OnAppear(appeared)) ; viewModel.setModalSheetState(isModal)  }
    ) {
        ConfirmationView(
            state = state,
            isModal = isModal,
            viewModel::processEvents
        )
    }
}

/**
 * This overload uses the toolkit Page, which supplies the office-number title. Its default back
 * action becomes an OnBack event, and its load callback repeats the same
 * OnAppear-then-setModalSheetState sequence.
 */
@Composable
fun ConfirmationPage(viewModel: ConfirmationViewModel, isModal: Boolean) {
    val state by viewModel.state.collectAsState()
    // The floating add button is composed only when remainingPhoneNumber is positive. At zero, the
    // slot stays empty.
    Page(
        title = stringResource(id = R.string.dialer_your_office_number),
        onBackDefault = { viewModel.processEvents(ConfirmationEvent.OnBack) },
        onLoadPage = { appeared ->
            viewModel.processEvents(ConfirmationEvent.OnAppear(appeared))
            viewModel.setModalSheetState(isModal)
        },
        floatingActionButton = {
            if (state.remainingPhoneNumber > 0)
                FABAddOfficeNumber { viewModel.processEvents(ConfirmationEvent.OnAddAnother)}
        }
    ) { innerPadding ->
        ConfirmationView(
            state = state,
            isModal = isModal,
            viewModel::processEvents
        )
    }
}

@Composable
fun ConfirmationView(state: ConfirmationState, isModal: Boolean, onEvent: (ConfirmationEvent) -> Unit) {
    Box(
        modifier = Modifier
            .background(Theme.colors.background)
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The bold title appears only in modal presentation. The Page overload already shows a
            // title bar.
            if (isModal) {
                Text(
                    text = stringResource(R.string.confirmation_title),
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
            }

            // weight(1f) gives the list whatever height remains after the title and the bottom
            // button column, so the buttons stay at the bottom however many cards there are.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
            ) {
                // Each card's edit click sends OnEdit carrying that card's own office item, so the
                // view model knows which entry to change.
                itemsIndexed(state.officeNumbers) { index, office ->

                    OfficeCard(
                        officeName = office.officeName,
                        phoneNumber = office.phoneNumber,
                        onEditClick = { onEvent(ConfirmationEvent.OnEdit(office)) }
                    )

                    // Spacers go only between cards. With three numbers, indices 0 and 1 get a 12
                    // dp gap and index 2 does not. An empty list draws nothing.
                    if (index < state.officeNumbers.size - 1) {
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Continue and the inline add link exist only in modal mode. Outside it, this
                // column stays empty and adding goes through the floating button.
                if (isModal) {
                    BlueButton(
                        titleIdRes = R.string.dialer_continue,
                        onAction = { onEvent(ConfirmationEvent.OnContinue) },
                        extraRowButton = {
                            if (state.remainingPhoneNumber > 0) {
                                // The whole text line is clickable and sends OnAddAnother. It is
                                // hidden once remainingPhoneNumber reaches zero.
                                Text(
                                    text = stringResource(R.string.dialer_add_another_office_number),
                                    modifier = Modifier
                                        .padding(top = 12.dp)
                                        .fillMaxWidth()
                                        .clickable { onEvent(ConfirmationEvent.OnAddAnother) },
                                    style = TextStyle(
                                        color = Theme.colors.primary,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight(500),
                                        textAlign = TextAlign.Center
                                    )
                                )
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * The preview obtains its view model from Koin instead of constructing one, and it renders the
 * modal variant with a no-op dismiss.
 */
@PhonePreview
@Composable
private fun ConfirmationPagePreview() {
    DialerTheme {
        ConfirmationPage(
            viewModel = koinViewModel<ConfirmationViewModel>(),
            isModal = true,
            onDismiss = {}
        )
    }
}
