/*
 * Shows a modal dialog listing office phone numbers as selectable rows and reports the user's
 * choice through callbacks, keeping no selection state of its own. OfficeSelectionDialog builds
 * the frame, title, scrollable list and two text buttons, and draws each entry with
 * OfficeRadioButton. A row is marked as selected when its id equals the id of the supplied
 * selected office. Tapping a row calls onSelect and then onDismiss, so the caller gets the choice
 * before it is asked to close the dialog. The caller must recompose with new arguments for the
 * shown selection to change.
 */
package wbmd.mobile.dialer.ui.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.R
import wbmd.mobile.dialer.domain.models.OfficeNumber
import wbmd.mobile.dialer.ui.theme.DialerTheme
import wbmd.mobile.dialer.utils.KeypadTools

/**
 * Renders the dialog for as long as it stays in composition. With an empty officeNumbers list,
 * only the title, spacers and buttons appear. If no entry shares the selected office's id, no
 * radio button is checked.
 */
@Composable
fun OfficeSelectionDialog(
    officeNumbers: List<OfficeNumber>,
    selectedOfficeNumber: OfficeNumber,
    onDismiss: () -> Unit,
    onEditOfficeNumbers: () -> Unit,
    onSelect: (officeNumber: OfficeNumber) -> Unit,
) {
    // Screen height in dp caps both the card and the list. For example, an 800dp screen gives the
    // card at most 480dp and the list at most 320dp.
    val screenSize = LocalConfiguration.current.screenHeightDp.dp

    // A dismiss request from the window only calls onDismiss. The dialog disappears only when the
    // caller stops composing it.
    Dialog(onDismissRequest = { onDismiss() }) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = screenSize * 0.6f) // Set max height to 60% of screen
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardColors(
                containerColor = Theme.colors.background,
                contentColor = Theme.colors.background,
                disabledContainerColor = Theme.colors.background,
                disabledContentColor = Theme.colors.background,
            ),
        ) {
            // Repeats the 60% cap inside the card's padding, so the title, list and buttons share
            // that height from the top down.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = screenSize * 0.6f)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.dialer_edit_dialog_title),
                    style = TextStyle(
                        color = Theme.colors.secondary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    ),
                )

                Spacer(modifier = Modifier.height(16.dp))

                // A long list could push the button row out of the capped column. The non-filling
                // weight lets the list give up height instead, so the buttons stay on screen.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false) // This allows the column to take only the space it needs, up to the max height
                        .heightIn(max = screenSize * 0.4f), // Limit LazyColumn height separately
                ) {
                    // Rows are built by index with no key, so Compose tracks each row by its
                    // position in the list.
                    items(
                        count = officeNumbers.size,
                    ) { index ->
                        val officeNumber = officeNumbers[index]
                        // Selection uses the result of comparing ids. The closure captures this
                        // row's officeNumber, so onSelect receives that exact object.
                        OfficeRadioButton(
                            title = officeNumber.officeName,
                            phone = officeNumber.phoneNumber,
                            selected = (selectedOfficeNumber.id == officeNumber.id),
                            onSelect = {
                                onSelect(officeNumber)
                                onDismiss()
                            },
                        )
                        // A divider follows every row, including the last one, before the bottom
                        // spacer.
                        HorizontalDivider(
                            modifier = Modifier
                                .padding(vertical = 8.dp)
                                .background(Theme.colors.surfaceContainerLowest),
                        )
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Only calls onEditOfficeNumbers and does not dismiss, so the caller decides
                    // whether the dialog stays open.
                    TextButton(onClick = { onEditOfficeNumbers() }) {
                        Text(stringResource(R.string.edit_button_text))
                    }
                    TextButton(onClick = { onDismiss() }) {
                        Text(stringResource(R.string.cancel))
                    }
                }
            }
        }
    }
}

/**
 * Draws one office entry as a full-width row with the name and formatted number on the left and a
 * radio button on the right. Both the row click and the radio click call onSelect, so a tap
 * anywhere on the row selects the office.
 */
@Composable
fun OfficeRadioButton(
    title: String,
    phone: String,
    selected: Boolean,
    onSelect: () -> Unit,
) {
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clickable { onSelect() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                ),
            )
            // Formatting applies to the displayed text only. The caller's selection callback still
            // gets the OfficeNumber with its unformatted phoneNumber.
            Text(
                text = KeypadTools.formatPhoneNumber(phone),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                ),
            )
        }
        RadioButton(
            selected = selected,
            onClick = { onSelect() },
        )
    }
}

/**
 * Shows the dialog with two sample offices and no-op callbacks, so tapping rows or buttons changes
 * nothing in the preview. Whether a row appears checked depends on how OfficeNumber assigns ids to
 * the separately built selected instance.
 */
@PhonePreview
@Composable
private fun OfficeSelectionDialogPreview() {
    val list = listOf(
        OfficeNumber(officeName = "Main Office", phoneNumber = "1234567890"),
        OfficeNumber(officeName = "Office 2", phoneNumber = "0987654321"),
    )

    var selectedIndex by remember { mutableStateOf(0) }

    DialerTheme {
        OfficeSelectionDialog(
            officeNumbers = list,
            selectedOfficeNumber = OfficeNumber(officeName = "Office 2", phoneNumber = "0987654321"),
            onDismiss = {},
            onEditOfficeNumbers = {},
            onSelect = {},
        )
    }
}
