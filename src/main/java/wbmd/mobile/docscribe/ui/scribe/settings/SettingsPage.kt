/*
 * Builds the settings screen in two variants over one SettingsViewModel, whose state supplies the
 * list rows as Int/String pairs. SettingsView turns every user action into a view model event.
 * SettingsViewExported hands back, load and row clicks to the caller's lambdas, and adds a reset
 * card guarded by ConfirmationDialog. Confirming the dialog sends OnResetOkClick, but the caller's
 * onResetClick runs only from the effect that watches biometricState, when its status becomes
 * AuthenticationSucceeded. ListItem draws each row for both variants, and ConfirmationDialog is
 * stateless, so its caller owns whether it is shown.
 */
package wbmd.mobile.docscribe.ui.scribe.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribePage

/**
 * In this variant the view model handles everything: back sends OnBack, page load sends
 * OnPageLoaded with isInitialLoad passed as didAppear, and a row click sends ItemClick with the
 * row's Context and pair.
 */
@Composable
fun SettingsView(viewModel: SettingsViewModel) {
    // collectAsState subscribes to the flow, so reading state.value inside the lazy item lambdas
    // recomposes the rows when listItems changes.
    val state = viewModel.state.collectAsState()

    ScribePage(
        title = "Scribe Settings",
        onBackDefault = { viewModel.processEvent(event = SettingsEvent.OnBack) },
        onLoadedPage = { isInitialLoad ->
            viewModel.processEvent(event = SettingsEvent.OnPageLoaded(didAppear = isInitialLoad))
        },
        content = {
            LazyColumn(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(color = Theme.colors.background),
                verticalArrangement = Arrangement.spacedBy(1.dp)
            ) {
                // Rows are declared by count and then read by index 0 until size, so an empty
                // listItems renders nothing; the list is read again at each item's composition.
                items(state.value.listItems.size) { index ->
                    ListItem(
                        item = state.value.listItems[index],
                        onItemClick = { context, item ->
                            viewModel.processEvent(
                                event = SettingsEvent.ItemClick(
                                    context = context,
                                    item = item
                                )
                            )
                        }
                    )
                }
            }
        }
    )
}

/**
 * This variant does not route back, load or row clicks through processEvent; they go straight to
 * the caller's lambdas, and only the reset confirmation goes through the view model.
 */
@Composable
fun SettingsViewExported(
    viewModel: SettingsViewModel,
    onBackClick: () -> Unit,
    onPageLoaded: () -> Unit,
    onItemClick: (Context, Pair<Int, String>) -> Unit,
    onResetClick: () -> Unit,
) {
    // Reading this state here makes the whole function recompose when the biometric status
    // changes. A change of status restarts the effect below.
    val biometricState = viewModel.biometricState.collectAsState()
    // This call sits directly in the composable body and not inside an effect, so it runs again on
    // every recomposition of this function.
    viewModel.setIsExported(true)
    // The context is captured at composition so that the dialog's OK lambda can pass it with
    // OnResetOkClick.
    val context = LocalContext.current
    val state = viewModel.state.collectAsState()
    // The flag survives recompositions, starts false on first composition, and is lost when this
    // screen leaves the composition.
    val showDialog = remember { mutableStateOf(false) }

    // The reset only runs once biometric authentication has succeeded
    LaunchedEffect(biometricState.value.status) {
        // Error, Init and Failed do nothing. Because the effect is keyed on status, onResetClick
        // fires once for each change to AuthenticationSucceeded, and also right away if the status
        // is already Succeeded when the screen is first composed.
        when(biometricState.value.status) {
            is BiometricCallbackState.AuthenticationError,
            is BiometricCallbackState.Init,
            is BiometricCallbackState.AuthenticationFailed -> { }

            is BiometricCallbackState.AuthenticationSucceeded -> { onResetClick() }
        }
    }

    // The same page shell as SettingsView, but the isInitialLoad flag from onLoadedPage is dropped
    // and the caller gets no arguments.
    ScribePage(
        title = "Scribe Settings",
        onBackDefault = { onBackClick.invoke() },
        onLoadedPage = { onPageLoaded.invoke() },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Unlike SettingsView, this list sets no height, background or item spacing; it is
                // stacked above the reset card inside the outer Column.
                LazyColumn(
                ){
                    // Row clicks are forwarded unchanged, with the Context that ListItem read from
                    // its own composition.
                    items(state.value.listItems.size) { index ->
                    ListItem(
                        item = state.value.listItems[index],
                        onItemClick = { itemContext, item -> onItemClick(itemContext, item) }
                    )
                    }
                }
                // The reset card has 16dp of outer padding, then a rounded 8dp background with
                // 12dp of inner padding around the title, message and button.
                Column(
                    modifier = Modifier.padding(16.dp)
                ) {
                    Column(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .background(
                                color = Theme.colors.onSecondaryContainer,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(12.dp)
                    ) {
                        Text(
                            text = stringResource(id = R.string.settings_reset_scribe_title),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            style = TextStyle(
                                color = Theme.colors.onTertiaryContainer,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 20.sp,
                            ),
                            textAlign = TextAlign.Start
                        )
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            text = stringResource(id = R.string.settings_reset_scribe_message),
                            style = TextStyle(
                                color = Theme.colors.onTertiaryContainer,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                                lineHeight = 20.sp
                            ),
                            textAlign = TextAlign.Start
                        )
                        // The button only opens the confirmation dialog; nothing is reset from
                        // here. It is transparent and outlined with a 1dp error-colored border at
                        // a 24dp radius.
                        Button(
                            onClick = {
                                showDialog.value = true
                            },
                            modifier = Modifier
                                .padding(16.dp)
                                .fillMaxWidth()
                                .border(
                                    width = 1.dp,
                                    color = Theme.colors.error,
                                    shape = RoundedCornerShape(24.dp)
                                ),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.Transparent,
                            ),
                            content = {
                                Text(
                                    text = stringResource(id = R.string.disscard_scribe_reset_label),
                                    style = TextStyle(
                                        color = Theme.colors.error,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                            }
                        )
                    }
                }
            }
        })

    // The dialog exists only while the flag is true. Dismiss, OK and cancel each clear the flag,
    // so the dialog closes on any exit.
    if (showDialog.value) {
        ConfirmationDialog(
            onDismiss = { showDialog.value = false },
            onOkClick = {
                showDialog.value = false
                viewModel.processEvent(SettingsEvent.OnResetOkClick(context))
            },
            onCancelClick = { showDialog.value = false }
        )
    }
}

/**
 * Renders one 50dp row: item.second is the label and item.first is never read here, only handed
 * back with the click.
 */
@Composable
fun ListItem(
    item: Pair<Int, String>,
    onItemClick: (Context, Pair<Int, String>) -> Unit
) {
    // The context is read during composition and captured by the click lambda, so the callback
    // receives the context of the row's composition.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .clickable(
                onClick = { onItemClick.invoke(context, item) }
            )
            .padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = item.second,
            fontSize = 16.sp,
            color = Theme.colors.secondary
        )
        // Color.Unspecified applies no tint, so the drawable keeps its own colors.
        Icon(
            painter = painterResource(id = R.drawable.angle_right),
            contentDescription = "Right Arrow",
            tint = Color.Unspecified,
        )
    }
    // The divider is emitted right after the row within the same call, so every row, including the
    // last, is followed by one.
    Divider(
        modifier = Modifier.background(
            color = Theme.colors.surfaceContainerLowest,
        )
    )
}



/**
 * A stateless alert: tapping outside or pressing back calls onDismiss, and the two buttons call
 * onOkClick and onCancelClick. Hiding the dialog is left to the caller in each case.
 */
@Composable
fun ConfirmationDialog(
    onDismiss: () -> Unit,
    onOkClick: () -> Unit,
    onCancelClick: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = { onOkClick() },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent
                ),
                content = {
                    Text(
                        modifier = Modifier.wrapContentSize(),
                        text = stringResource(id = R.string.notelets_alert_confirm),
                        fontSize = 16.sp,
                        color = Theme.colors.error
                    )
                }
            )
        },
        dismissButton = {
            Button(
                onClick = { onCancelClick() },
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = 6.dp, bottom = 6.dp),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent
                ),
                content = {
                    Text(
                        modifier = Modifier.wrapContentSize(),
                        text = stringResource(id = R.string.notelets_alert_cancel),
                        fontSize = 16.sp,
                        color = Theme.colors.onSecondaryContainer
                    )
                }
            )
        },
        title = {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.notelets_alert_confirmation_title),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                color = Theme.colors.onTertiaryContainer,
            )
        },
        text = {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.notelets_alert_confirmation_message),
                fontSize = 16.sp,
                color = Theme.colors.onTertiaryContainer,
            )
        },
        shape = Theme.shapes.large,
        backgroundColor = Theme.colors.background
    )
}

/**
 * The preview builds a SettingsViewModel with its no-argument constructor and shows the
 * SettingsView variant inside ScribeTheme.
 */
@PhonePreview
@Composable
private fun SettingsViewPreview() {
    ScribeTheme {
        SettingsView(SettingsViewModel())
    }

}
