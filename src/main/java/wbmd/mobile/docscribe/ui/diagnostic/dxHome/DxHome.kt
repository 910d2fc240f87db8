/*
 * Builds the diagnosis home screen as Compose UI driven by one view model. DxHomePage collects the
 * view model's state and shows either the form or an error view based on `state.flow`, with
 * dialogs and bottom-sheet modals drawn on top. Every user action in the form (age, sex, patient
 * information, action bar, suggest button) becomes a `DxHomeEvent` passed to `processEvents`. The
 * form itself holds no data: it redraws from the new state the view model publishes. The only
 * local UI state is the patient-information field's focus, which controls the edit pen; a state
 * flag can force focus onto that field.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHome

import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.UIText
import wbmd.mobile.composetoolkit.components.NavigationIcon
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.extensions.capitalizeFirstChar
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribePage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.BlueButton
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons
import wbmd.mobile.docscribe.ui.commons.ResizableTextField
import wbmd.mobile.docscribe.ui.diagnostic.dxHome.dialogs.DxHomeDialogs
import wbmd.mobile.docscribe.ui.diagnostic.dxHome.modals.DxHomeModals
import wbmd.mobile.docscribe.ui.scribe.error.ErrorView

/**
 * Screen entry point: hooks the view model's state, event handler, sheet callbacks and leave
 * callback into the form, dialogs and modals.
 */
@Composable
fun DxHomePage(
    viewModel: DxHomeViewModel,
    onLeave: () -> Unit
) {
    // Recomposes the whole page each time the view model's state flow emits.
    val state by viewModel.state.collectAsState()
    // A bound method reference is a new object each time it is evaluated. Remembering it per view
    // model keeps one stable handler, so `onModalDismissed` and the children do not see a new
    // lambda on every recomposition.
    val processEvent = remember(viewModel) { viewModel::processEvents }

    // Every sheet value change the sheet proposes is reported to the view model as
    // `OnModalDismissed`, after mapping it with `toDxModalState`.
    val onModalDismissed = remember(processEvent) {
        { newValue: SheetValue ->
            processEvent(DxHomeEvent.OnModalDismissed(newValue.toDxModalState))
            // Returning true accepts every change, so the sheet never blocks a transition; the
            // view model only hears about it.
            true
        }
    }

    // With partial expansion skipped, the sheet only moves between fully expanded and hidden.
    val modalSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = onModalDismissed
    )

    // Lets the view model make the page leave.
    viewModel.emergencyLeave = { shouldLeave ->
        if (shouldLeave) {
            onLeave()
        }
    }

    // Dialogs and modals below are composed after this branch in both flows, so they sit above
    // either the form or the error view.
    when (state.flow) {
        DxHomeFlow.FORM -> DXForm(state, processEvent, onLeave)
        DxHomeFlow.ERROR -> ErrorView(state.error) { }
    }

    DxHomeDialogs(
        state = state,
        onEvent = processEvent
    )

    DxHomeModals(
        state = state,
        bottomSheetState = modalSheetState,
        onEvent = processEvent,
        onLeave = onLeave
    )
}

/**
 * Wraps the form view in the shared page scaffold, with a back arrow and a text action in the top
 * bar.
 */
@Composable
private fun DXForm(state: DxHomeState, processEvent: (ViewEvent) -> Unit, onLeave: () -> Unit) {
    // `onLeave` is passed positionally as the scaffold's second argument. `onLoadedPage` passes
    // the scaffold's `shouldLeave` flag through to the view model as `OnPageLoaded`.
    ScribePage(
        title = UIText.StringResource(R.string.dx_home_title).asString(),
        onLeave,
        onLoadedPage = { shouldLeave -> processEvent(ViewEvent.OnPageLoaded(shouldLeave)) },
        navigationIcon = NavigationIcon.Custom {
            // The back arrow calls `onLeave` directly, without sending any event to the view model
            // first.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back",
                modifier = Modifier.clickable { onLeave() },
                tint = Theme.colors.primary
            )
        },
        actions = {
            Text(
                text = state.form.actionBarTitle.asString(),
                modifier = Modifier.clickable {
                    // Both the label and the action come from `state.form`, so the same text
                    // button sends whichever action the form currently exposes.
                    processEvent(
                        DxHomeEvent.OnActionSelected(state.form.actionBar)
                    )
                },
                style = TextStyle(color = Theme.colors.primary),
            )
        },
        content = { DxHomeView(state, processEvent) }
    )
}

//=================================================
//                      VIEW
//=================================================
@Composable
fun DxHomeView(state: DxHomeState, onAction: (DxHomeEvent) -> Unit) {
    // `focusManager` and the no-ripple interaction source serve the tap-to-clear-focus handler on
    // the outer column.
    val form = state.form
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }

    // Tapping empty space clears focus, which hides the keyboard. It also fires the text field's
    // focus callback with false, which brings the edit pen back in `DxContent`.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
            .padding(horizontal = 16.dp)
            .clickable(
                indication = null,  // Disable ripple effect
                interactionSource = interactionSource,
                onClick = { focusManager.clearFocus() }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // `weight(1f)` fills the height left over above the button, keeping the button pinned to
        // the bottom of the screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(26.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The fixed 64dp height holds the 6dp top padding, the label, the 8dp spacer and the
            // 32dp age field.
            Row(
                modifier = Modifier
                    .height(64.dp)
                    .padding(top = 6.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The age column has a fixed 73dp width; the sex column takes the rest of the row.
                Column(
                    modifier = Modifier.width(73.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = UIText.StringResource(R.string.dx_age).asString(),
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            color = Theme.colors.secondary
                        )
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The keyboard type only picks which keyboard appears; every text change, as
                    // typed, is sent to the view model unfiltered. The decoration box draws just
                    // the raw field, so there is no placeholder.
                    BasicTextField(
                        value = form.age,
                        onValueChange = {
                            onAction(
                                DxHomeEvent.OnFormFieldChanged(DxFormFieldType.AGE, it)
                            )
                        },
                        modifier = Modifier
                            .height(32.dp)
                            .fillMaxWidth()
                            .border(
                                width = 1.dp,
                                color = Theme.colors.scrim,
                                shape = RoundedCornerShape(4.dp)
                            )
                            .padding(horizontal = 14.dp, vertical = 6.dp),
                        textStyle = TextStyle(
                            fontSize = 14.sp,
                            color = Theme.colors.secondary,
                            fontWeight = FontWeight.Normal
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number
                        ),
                        singleLine = true,
                        cursorBrush = SolidColor(Theme.colors.primary),
                        decorationBox = { innerTextField -> innerTextField() }
                    )

                }

                // The 26dp start padding separates the sex options from the age field.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 26.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = UIText.StringResource(R.string.dx_sex).asString(),
                        modifier = Modifier.padding(start = 10.dp),
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            color = Theme.colors.secondary
                        )
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        modifier = Modifier,
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Each radio's selected flag is read from `form.gender`. A click only
                        // sends a GENDER change carrying that option, so the selection moves only
                        // when the state comes back.
                        DXGenderRadio(
                            DxGender.MALE,
                            form.gender.isMale(),
                            onAction
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                        DXGenderRadio(
                            DxGender.FEMALE,
                            form.gender.isFemale(),
                            onAction
                        )
                    }
                }
            }

            // Passes `shouldTriggerOverrideEdit` from state, which lets the view model force focus
            // into this field.
            DxContent(
                modifier = Modifier.padding(bottom = 10.dp),
                title = UIText.StringResource(R.string.dx_patient_information).asString(),
                textFieldValue = form.patientInformation,
                placeholder = UIText.StringResource(R.string.docs_patient_information_placeholder).asString(),
                type = DxFormFieldType.PATIENT_INFORMATION,
                onAction = onAction,
                triggerOverrideEdit = state.shouldTriggerOverrideEdit
            )
        }
        // The button is enabled only while `form.isValid` is true; pressing it sends the
        // `SUGGEST_DIAGNOSIS` action.
        BlueButton(
            modifier = Modifier
                .padding(vertical = 12.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.dx_suggest_diagnosis),
            isEnabled = form.isValid,
            onClick = { onAction(DxHomeEvent.OnActionSelected(DxHomeAction.SUGGEST_DIAGNOSIS)) }
        )
    }

}

/**
 * Emits a radio button and its label with no container of their own, so they lay out side by side
 * inside the caller's Row.
 */
@Composable
private fun DXGenderRadio(
    gender: DxGender,
    isSelected: Boolean,
    onAction: (DxHomeEvent) -> Unit
) {

    RadioButton(
        selected = isSelected,
        onClick = {
            onAction(
                DxHomeEvent.OnFormFieldChanged(DxFormFieldType.GENDER, gender)
            )
        }
    )
    // The label is the gender's `value` passed through the `capitalizeFirstChar` extension.
    Text(
        text = gender.value.capitalizeFirstChar,
        style = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            color = Theme.colors.secondary
        )
    )
}

/**
 * A titled, resizable text area for one form field, plus an edit pen shown when the field has text
 * but no focus.
 */
@Composable
private fun DxContent(
    modifier: Modifier = Modifier,
    title: String,
    textFieldValue: TextFieldValue,
    placeholder: String,
    type: DxFormFieldType,
    onAction: (DxHomeEvent) -> Unit,
    triggerOverrideEdit: Boolean = false
) {
    // Attached to the text field below so the override effect can move focus into it.
    val focusRequester = remember { FocusRequester() }
    // Mirrors the field's focus and lives only in this composition, not in the view model, so it
    // resets when the composable leaves the screen.
    val isInEditMode = remember { mutableStateOf(false) }

    // Runs again each time the flag changes. On true it focuses the field, then reports the
    // request as handled so the view model can clear the flag. When the flag turns false, the
    // effect reruns and does nothing. If the flag were never cleared, the key would not change and
    // a later trigger would not rerun the effect.
    LaunchedEffect(triggerOverrideEdit) {
        if (triggerOverrideEdit) {
            focusRequester.requestFocus()
            onAction(DxHomeEvent.OnOverrideEditHandled)
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1F),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = Theme.colors.secondary
                )
            )
            // Examples: empty text shows no pen, and a focused field also hides it. The pen sends
            // `OVERRIDE_DIAGNOSIS` with false as its second argument.
            if (textFieldValue.text.isNotEmpty() && !isInEditMode.value) {
                ScribeIcon(
                    icon = ScribeIcons.DX_EDIT_PEN,
                    modifier = Modifier.size(14.dp),
                    tint = Theme.colors.primary,
                    description = UIText.StringResource(R.string.docs_edit).asString(),
                    onClick = { onAction(DxHomeEvent.OnActionSelected(DxHomeAction.OVERRIDE_DIAGNOSIS, false)) }
                )
            }
        }

        Spacer(Modifier.height(8.dp))

        // Controlled field: each edit is sent with this field's type, and the text shown changes
        // only when `textFieldValue` comes back in new state. The focus callback keeps
        // `isInEditMode` in step.
        ResizableTextField(
            value = textFieldValue,
            placeholder = placeholder,
            onValueChange = { onAction(DxHomeEvent.OnFormFieldChanged(type, it)) },
            modifier = Modifier,
            minHeight = 300.dp,
            focusRequester = focusRequester,
            onFocusChanged = { isFocused -> isInEditMode.value = isFocused }
        )


    }
}

/**
 * Previews the form with a default `DxHomeState` and a handler that ignores all events.
 */
@PhonePreview
@Composable
fun PreviewDxHomeView() {
    ScribeTheme {
        DxHomeView(
            DxHomeState()
        ) { }
    }
}
