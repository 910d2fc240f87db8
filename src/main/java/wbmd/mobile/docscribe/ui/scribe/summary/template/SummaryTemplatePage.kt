/*
 * Shows the list of summary templates and the dialogs around it, drawn from the view model's state
 * flow; every tap goes back to the view model as an event through processEvents.
 * SummaryTemplatePage reports when the page enters and leaves, collects the state, and builds one
 * content lambda holding the list, loading indicator, delete dialog and template-change dialog.
 * That same lambda is wrapped in either the regular top bar or the edit-mode top bar, chosen by
 * isEditMode. SummaryTemplateView keeps only one piece of local state, which row's dropdown is
 * open; selection, highlighting and the change button come from the state.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.components.NavigationIcon
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.SummaryTemplate
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribePage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.LoadingIndicator
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons
import wbmd.mobile.docscribe.ui.scribe.summary.dialogs.TemplateChangeConfirmationDialog

@Composable
fun SummaryTemplatePage(viewModel: SummaryTemplateViewModel) {
    // Keyed on Unit, so it runs once when the page enters composition. The view model gets
    // OnPageLoaded(true) on entry and OnPageLoaded(false) when the page leaves composition, always
    // as a pair.
    DisposableEffect(Unit) {
        viewModel.processEvents(ViewEvent.OnPageLoaded(true))
        onDispose { viewModel.processEvents(ViewEvent.OnPageLoaded(false)) }
    }

    // Each new emission of the view model's state recomposes this page with the latest
    // SummaryTemplateState.
    val pageState by viewModel.state.collectAsState()

    // The content lambda is rebuilt only when one of these four fields changes. Its body reads
    // pageState each time it runs, so both top-bar variants render the same content.
    val summaryView: @Composable () -> Unit = remember(
        pageState.allTemplates,
        pageState.isLoading,
        pageState.showDeleteTemplateDialog,
        pageState.templateToDelete
    ) {
        {
            // The template list is passed twice, directly and inside the state, and the view uses
            // the direct list for its rows.
            SummaryTemplateView(
                templates = pageState.allTemplates,
                state = pageState,
                onEvent = viewModel::processEvents
            )

            // The loading indicator is drawn in addition to the list, not instead of it, for as
            // long as isLoading is true.
            if (pageState.isLoading) {
                LoadingIndicator()
            }

            // The dialog needs both the flag and a template. The let gives a non-null reference,
            // so the dialog never opens without a name to show.
            if (pageState.showDeleteTemplateDialog && pageState.templateToDelete != null) {
                pageState.templateToDelete?.let { template ->
                    DeleteTemplateDialog(
                        templateName = template.templateName,
                        onDismiss = { isConfirmed ->
                            if (isConfirmed) {
                                // The dialog's single boolean callback becomes one of two events:
                                // true means confirmed, false means canceled.
                                viewModel.processEvents(SummaryTemplateEvent.OnDeleteTemplateConfirmed)
                            } else {
                                viewModel.processEvents(SummaryTemplateEvent.OnDeleteTemplateCanceled)
                            }
                        }
                    )
                }
            }

            if (pageState.showTemplateChangeDialog) {
                // The current template's name is looked up by originalTemplateId in allTemplates.
                // If that id is null or missing from the list, the dialog shows an empty name. For
                // example, originalTemplateId 5 with no template 5 in the list gives an empty
                // string.
                val originalTemplate = pageState.allTemplates.find {
                    it.templateId == pageState.originalTemplateId
                }
                val oldTemplateName = originalTemplate?.templateName ?: ""
                // The proposed name always comes from the selected template, so the dialog
                // compares the original template with the current selection.
                val newTemplateName = pageState.selectedTemplate.templateName
                TemplateChangeConfirmationDialog(
                    currentTemplateName = oldTemplateName,
                    newTemplateName = newTemplateName,
                    onDismiss = { isConfirmed ->
                        if (isConfirmed) {
                            viewModel.processEvents(SummaryTemplateEvent.OnConfirmTemplateChange)
                        } else {
                            viewModel.processEvents(SummaryTemplateEvent.OnCancelTemplateChange)
                        }
                    }
                )
            }
        }
    }

    // Both branches show the same summaryView and differ only in the top bar and its actions.
    if (pageState.isEditMode) {
        SummaryTemplateEditMode(
            state = pageState,
            processEvents = viewModel::processEvents,
            summaryView = summaryView
        )

    } else {
        RegularNavigation(
            processEvents = viewModel::processEvents,
            summaryView = summaryView
        )
    }
}

@Composable
internal fun RegularNavigation(
    processEvents: (ViewEvent) -> Unit,
    summaryView: @Composable () -> Unit
) {
    // In the regular bar, back sends GoBack and the add icon sends an ADD action with no template
    // attached.
    ScribePage(
        title = "Summary Template",
        onBackDefault = {
            processEvents(SummaryTemplateEvent.GoBack)
        },
        actions = {
            ScribeIcon(
                icon = ScribeIcons.ADD,
                modifier = Modifier.padding(end = 12.dp),
                tint = Theme.colors.primary,
                description = "",
                onClick = {
                    processEvents(
                        SummaryTemplateEvent.OnTemplateAction(
                            action = TemplateAction.ADD
                        )
                    )
                }
            )
        },
        content = { summaryView() }
    )
}


@Composable
internal fun SummaryTemplateEditMode(
    state: SummaryTemplateState,
    processEvents: (ViewEvent) -> Unit,
    summaryView: @Composable () -> Unit,
) {
    // In edit mode, both the cross icon and the default back action send CANCEL_HOLD. Leaving by
    // either route reaches the view model as the same event.
    ScribePage(
        title = "",
        navigationIcon = NavigationIcon.Custom {
            ScribeIcon(
                icon = ScribeIcons.CROSS,
                modifier = Modifier.padding(start = 12.dp),
                tint = Theme.colors.primary,
                description = "",
                onClick = {
                    processEvents(
                        SummaryTemplateEvent.OnTemplateAction(action = TemplateAction.CANCEL_HOLD)
                    )
                }
            )
        },
        onBackDefault = {
            processEvents(
                SummaryTemplateEvent.OnTemplateAction(action = TemplateAction.CANCEL_HOLD)
            )
        },
        actions = {
            Row(verticalAlignment = Alignment.Top) {
                // EDIT and DELETE act on state.lastHeldTemplate, not on a row passed in here. That
                // template is nullable, as the row highlight check below shows, so these events
                // can carry null.
                ScribeIcon(
                    icon = ScribeIcons.DX_EDIT_PEN,
                    modifier = Modifier.size(18.dp),
                    tint = Theme.colors.primary,
                    description = "",
                    onClick = {
                        processEvents(
                            SummaryTemplateEvent.OnTemplateAction(
                                action = TemplateAction.EDIT,
                                summaryTemplate = state.lastHeldTemplate
                            )
                        )
                    }
                )

                // The fixed gap separates the two action icons.
                Spacer(modifier = Modifier.width(18.dp))

                ScribeIcon(
                    icon = ScribeIcons.DELETE_SUMMARY,
                    modifier = Modifier.padding(end = 12.dp),
                    tint = Theme.colors.primary,
                    description = "",
                    onClick = {
                        processEvents(
                            SummaryTemplateEvent.OnTemplateAction(
                                action = TemplateAction.DELETE,
                                summaryTemplate = state.lastHeldTemplate
                            )
                        )
                    }
                )
            }

        },
        content = { summaryView() }
    )
}

@Composable
fun SummaryTemplateView(
    templates: List<SummaryTemplate>,
    state: SummaryTemplateState,
    onEvent: (ViewEvent) -> Unit
) {
    // Stores the id of the one row whose dropdown is open, with -1 meaning none. Because only one
    // id is kept, opening row 7 while row 3 is open closes row 3. The value lives in this
    // composable and is reset when it leaves composition.
    var openDropdownId by remember { mutableIntStateOf(-1) }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .background(Theme.colors.background),
                verticalArrangement = Arrangement.Top
            ) {
                // Selection is matched by templateId against selectedTemplate, not by object
                // identity. The edit-mode highlight is a separate flag that marks only the row
                // matching lastHeldTemplate.
                items(templates) { template ->
                    val isSelected = template.templateId == state.selectedTemplate.templateId
                    val isExpanded = openDropdownId == template.templateId
                    // Closing any row's dropdown sets the id back to -1. Row taps become
                    // OnSelectTemplate, and dropdown menu choices become OnTemplateAction for that
                    // row's template.
                    TemplateRequestRow(
                        template = template,
                        isSelected = isSelected,
                        isOpen = isExpanded,
                        onOpenChanged = { expanded ->
                            openDropdownId = if (expanded) template.templateId else -1
                        },
                        onClick = {
                            onEvent(SummaryTemplateEvent.OnSelectTemplate(template))
                        },
                        onAction = { action ->
                            onEvent(
                                SummaryTemplateEvent.OnTemplateAction(
                                    summaryTemplate = template,
                                    action = action
                                )
                            )
                        },
                        highlightRow = state.isEditMode && state.lastHeldTemplate?.templateId == template.templateId
                    )
                }
            }

            // Change template button at the bottom of the list
            if (state.isSummaryChange) {
                // The button is enabled when there is no original template, or when the selection
                // differs from it. For example, original 2 with selected 2 gives disabled, and
                // selected 4 gives enabled.
                val isEnabled = state.originalTemplateId == null ||
                        (state.selectedTemplate.templateId != state.originalTemplateId)

                // The container colour comes from textButtonColors, and the disabled state uses
                // inversePrimary. The text colour below follows isEnabled separately.
                Button(
                    onClick = {
                        onEvent(SummaryTemplateEvent.OnChangeTemplateClicked)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Theme.colors.background, shape = RoundedCornerShape(999.dp))
                        .padding(
                            start = 16.dp,
                            end = 16.dp,
                            bottom = 28.dp
                        ),
                    enabled = isEnabled,
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = Theme.colors.primary,
                        disabledContainerColor = Theme.colors.inversePrimary
                    )
                ) {
                    // The label comes from a string resource, unlike the page titles above, which
                    // are written inline.
                    Text(
                        text = stringResource(R.string.docs_confirm_template_change_title),
                        color = if (isEnabled) Theme.colors.onPrimary else Theme.colors.onSecondary
                    )
                }
            }
        }
    }
}

/**
 * Renders the list alone with the default template, which is both listed and selected, network
 * available, and events ignored.
 */
@PhonePreview
@Composable
private fun SummaryTemplateViewPreview() {

    ScribeTheme {
        SummaryTemplateView(
            templates = listOf(SummaryTemplate.defaultTemplate),
            state = SummaryTemplateState(selectedTemplate = SummaryTemplate.defaultTemplate, networkAvailable = true),
            onEvent = { }
        )
    }
}

/**
 * Renders the same inputs as the preview above.
 */
@PhonePreview
@Composable
private fun SummaryTemplateRegularViewPreview() {
    ScribeTheme {
        SummaryTemplateView(
            templates = listOf(SummaryTemplate.defaultTemplate),
            state = SummaryTemplateState(selectedTemplate = SummaryTemplate.defaultTemplate, networkAvailable = true),
            onEvent = { }
        )
    }
}
