/*
 * Compose screens for entering an office name and phone number, either as a modal setup step or as
 * a full page with a header Save action. Each page entry point collects its view model's state,
 * sends OnAppear and then the modal flag once the page has loaded, and renders CreateNumberView.
 * That view turns text edits, save, delete and the delete dialog's result into CreateNumberEvent
 * values passed to onEvent. The form is valid only when the name is non-empty and KeypadTools
 * accepts the number's length. That check is repeated for the header Save text and for the modal
 * button.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.createNumber

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.Page
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.common.BlueButton
import wbmd.mobile.dialer.common.TransparentButton
import wbmd.mobile.dialer.ui.screens.setupNumber.SetupNumberWrapper
import wbmd.mobile.dialer.ui.screens.setupNumber.dialogs.DeleteOfficeNumberDialog
import wbmd.mobile.dialer.ui.theme.DialerTheme
import wbmd.mobile.dialer.utils.KeypadTools

@Composable
fun CreateNumberPage(
    viewModel: CreateNumberViewModel,
    isModal: Boolean
) {
    // collectAsState makes this composable recompose with each new state the view model emits.
    val state = viewModel.state.collectAsState()
    // The value the wrapper passes on load is forwarded inside OnAppear, and setModalType is
    // called only after that event has been processed.
    SetupNumberWrapper(onLoadedPage = {
        viewModel.processEvents(CreateNumberEvent.OnAppear(it))
        viewModel.setModalType(isModal)
    }) {
        CreateNumberView(
            state = state.value,
            isModal = isModal,
            onEvent = viewModel::processEvents
        )
    }
}

@Composable
fun AddOrEditNumberPage(
    viewModel: EditNumberViewModel,
    isModal: Boolean
) {
    val state = viewModel.state.collectAsState()
    // Both parts must hold: a valid number with an empty office name still leaves Save disabled.
    val isValid = (state.value.officeName.text.isNotEmpty() && KeypadTools.hasValidPhoneNumberLength(state.value.officeNumber.text))
    // Only the colour signals the enabled state to the user; the click itself is gated separately
    // by clickable.
    val color = if (isValid) Theme.colors.primary else Theme.colors.inversePrimary
    Page(
        title = stringResource(
            if (state.value.isEditMode) {
                // The page title follows isEditMode, while CreateNumberView picks its own heading
                // from the same state.
                R.string.dialer_edit_office_number
            } else {
                R.string.dialer_add_page_office_number
            }
        ),
        onBackDefault = {
            viewModel.processEvents(CreateNumberEvent.OnBack)
        },
        onLoadPage = {
            viewModel.processEvents(CreateNumberEvent.OnAppear(it))
            viewModel.setModalType(isModal)
        },
        actions = {
            SaveText(isValid, color) {
                // This sends the same event as the modal BlueButton, so saving from the header and
                // saving from the modal share one path in the view model.
                viewModel.processEvents(CreateNumberEvent.OnNavigateToConfirmation)
            }
        },
        content = {
            CreateNumberView(
                state = state.value,
                isModal = isModal,
                onEvent = viewModel::processEvents
            )
        }
    )
}

@Composable
private fun SaveText(isEnabled: Boolean, color: Color, onClicked: () -> Unit) {
    // clickable(isEnabled) keeps the text visible but ignores taps while the form is invalid.
    Text(
        text = stringResource(R.string.dialer_save),
        modifier = Modifier.clickable(isEnabled, onClick = onClicked),
        style = TextStyle(
            color = color,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    )
}

/**
 * This overload renders inside SetupNumberWrapper instead of Page, so it has no header title and
 * no Save action.
 */
@Composable
fun AddOrEditNumberPage(
    viewModel: EditNumberViewModel,
    isModal: Boolean,
    onDismiss: () -> Unit
) {
    val state = viewModel.state.collectAsState()
    SetupNumberWrapper(onLoadedPage = {
        viewModel.processEvents(CreateNumberEvent.OnAppear(it))
        viewModel.setModalType(isModal)
    }) {
        CreateNumberView(
            state = state.value,
            isModal = isModal,
            onEvent = viewModel::processEvents
        )
    }
}

@Composable
fun CreateNumberView(state: CreateNumberState, isModal: Boolean, onEvent: (CreateNumberEvent) -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The order of the cases matters: edit mode wins over first-time adding. Only the
        // add-another case gets a subtitle, formatted with remainingPhonesToSave; for example, 2
        // is inserted into that string.
        val (title, subtitle) = when {
            state.isEditMode -> {
                stringResource(R.string.dialer_edit_office_number) to null
            }
            state.isFirstTimeAddingNumber -> {
                stringResource(R.string.dialer_add_office_number) to null
            }
            else -> {
                stringResource(R.string.dialer_add_another_office_number) to stringResource(R.string.dialer_you_cam_add_another_number, state.remainingPhonesToSave)
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.TopCenter)
                .background(color = Theme.colors.background)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The ringer image and its spacing appear only for the first number being added.
            if (state.isFirstTimeAddingNumber) {
                Image(
                    painter = painterResource(R.drawable.img_ringer),
                    contentDescription = "Logo",
                )
                Spacer(modifier = Modifier.height(16.dp))
            }

            // The heading is shown only in modal use, and non-modal callers pass null. The
            // subtitle is passed in every case and is null unless the add-another case was chosen.
            AddOfficeNumber(
                title = if (isModal) title else null,
                subTitle = subtitle,
                officeName = state.officeName,
                phoneNumber = state.officeNumber,
                onOfficeNameChange = {
                    onEvent(CreateNumberEvent.OnValueChange(it, CreateNumberType.OFFICE_NAME))
                },
                onPhoneNumberChanged = {
                    onEvent(CreateNumberEvent.OnValueChange(it, CreateNumberType.OFFICE_NUMBER))
                }
            )

            Spacer(modifier = Modifier.weight(1f))

            SaveDeleteButton(state, onEvent, isModal)
        }
    }

    // The dialog sits outside the Box and shows while showAlert is true. Whatever its dismiss
    // callback reports is wrapped in OnDeleteConfirmation for the view model to act on.
    if (state.showAlert) {
        DeleteOfficeNumberDialog(
            officeNumber = state.officeNumberObj,
            onDismiss = { onEvent(CreateNumberEvent.OnDeleteConfirmation(it)) }
        )
    }
}

@Composable
private fun SaveDeleteButton(
    state: CreateNumberState,
    onEvent: (CreateNumberEvent) -> Unit,
    isModal: Boolean
) {
    // The primary button reads "save changes" when editing and "continue" when adding.
    val titleId = if (state.isEditMode) R.string.dialer_save_changes else R.string.dialer_continue
    // The delete button is a lambda so it can go into BlueButton's extra row in modal mode or
    // stand alone otherwise. It draws nothing unless in edit mode.
    val deleteButton: @Composable () -> Unit = {
        if (state.isEditMode) {
            TransparentButton(
                titleIdRes = R.string.dialer_delete_office_number,
                onAction = {
                    onEvent(CreateNumberEvent.OnDelete)
                }
            )
        }
    }
    // Without the modal there is no primary button here, because saving then goes through the page
    // header's Save text.
    if (isModal) {
        // This is the same rule as in AddOrEditNumberPage, so the modal button and the header Save
        // enable under identical conditions.
        val isEnabled = (state.officeName.text.isNotEmpty() && KeypadTools.hasValidPhoneNumberLength(state.officeNumber.text))
        BlueButton(
            titleIdRes = titleId,
            isEnable = isEnabled,
            extraRowButton = { deleteButton() },
            onAction = {
                onEvent(CreateNumberEvent.OnNavigateToConfirmation)
            }
        )
    } else {
        deleteButton()
    }
}

@PhonePreview
@Composable
private fun CreateNumberViewPreview() {
    DialerTheme {
    }
}
