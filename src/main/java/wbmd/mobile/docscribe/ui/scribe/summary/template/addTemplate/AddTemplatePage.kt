/*
 * Builds the Compose screen for creating a template: a name field, a resizable custom-instructions
 * field, a drag-reorderable list of chosen sections and a tappable list of the remaining ones.
 * AddTemplatePage collects the view model's state flow and passes it to AddTemplateView and
 * AddTemplateDialogs, with processEvents as the single event sink. User actions leave the UI only
 * as AddTemplateEvent or ViewEvent values and come back as new state, so nothing here holds its
 * own copy of the data. Both section lists are derived again on every recomposition from
 * state.sections and state.selectedSections, matched by sectionId.
 */
package wbmd.mobile.docscribe.ui.scribe.summary.template.addTemplate

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.burnoutcrew.reorderable.ItemPosition
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableState
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.model.Alert
import wbmd.mobile.docscribe.model.AlertType
import wbmd.mobile.docscribe.model.TemplateSection
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.alerts.AlertSwitcher
import wbmd.mobile.docscribe.ui.alerts.ShowToast
import wbmd.mobile.docscribe.ui.base.ScribePage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.LoadingIndicator
import wbmd.mobile.docscribe.ui.commons.ScribeIcon
import wbmd.mobile.docscribe.ui.commons.ScribeIcons
import wbmd.mobile.docscribe.ui.commons.ScribeTextField
import wbmd.mobile.docscribe.ui.commons.ResizableTextField
import wbmd.mobile.docscribe.utils.formatSectionTitle

@Composable
fun AddTemplatePage(
    viewModel: AddTemplateViewModel
) {
    // collectAsState recomposes the page each time the state flow emits a new value.
    val state by viewModel.state.collectAsState()
    // Remembering the bound reference keyed on viewModel gives a stable function value, so the
    // callbacks remembered on onEvent below are rebuilt only when the view model itself changes.
    val onEvent = remember(viewModel) { viewModel::processEvents }
    // The Save label is tinted primary when the state reports a valid template and inversePrimary
    // otherwise, but its click handler is attached in both cases, so whether a save goes ahead
    // depends on how OnSaveTemplate is handled.
    val titleColor = if (state.isTemplateValid) Theme.colors.primary else Theme.colors.inversePrimary

    // Back presses and page-loaded callbacks are forwarded as generic ViewEvents through the same
    // sink as the page's own AddTemplateEvents.
    ScribePage(
        title = state.toTitle(),
        onBackDefault = remember(onEvent) { { onEvent(ViewEvent.OnBackPressed) } },
        onLoadedPage = remember(onEvent) { { onEvent(ViewEvent.OnPageLoaded(it)) } },
        actions = {
            Text(
                text = stringResource(R.string.docs_save),
                modifier = Modifier
                    .padding(end = 16.dp)
                    .clickable(onClick = remember(onEvent) { { onEvent(AddTemplateEvent.OnSaveTemplate) } }),
                style = TextStyle(color = titleColor, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            )
        }
    ) {
        // Main content area
        AddTemplateView(state, viewModel::processEvents)

        // Set up various state-based dialogs, toasts, alerts, loading etc
        AddTemplateDialogs(state, viewModel::processEvents)
    }
}

/**
 * Holds various dialogs that can show based on the state of the page
 */
@Composable
private fun AddTemplateDialogs(
    state: AddTemplateState,
    onEvent: (AddTemplateEvent) -> Unit
) {
    // Only the toast branch renders anything here; showDialog is empty, so alert states that
    // AlertSwitcher routes to a dialog draw nothing on this page.
    AlertSwitcher(
        alertState = state.alertState,
        showToast = {
            ShowToast(
                alertState = state.alertState,
                onDismiss = remember(onEvent) {
                    {
                        // The dismissal is reported by sending OnShowDialog with AlertType.NONE,
                        // not by clearing any local flag, so the toast goes away only once the
                        // resulting state reaches the page.
                        onEvent(
                            AddTemplateEvent.OnShowDialog(
                                alert = Alert.Home.NewTranscript,
                                type = AlertType.NONE
                            )
                        )
                    }
                }
            )
        },
        showDialog = {}
    )

    //Show any loading indicators
    if (state.isLoading) {
        // Shown while isLoading is true, the same flag under which AddTemplateView blurs and fades
        // its content.
        LoadingIndicator()
    }
}


/**
 * Stateless: everything shown comes from state and every change goes out through onEvent, which is
 * why the preview can pass an empty handler.
 */
@Composable
fun AddTemplateView(state: AddTemplateState, onEvent: (AddTemplateEvent) -> Unit) {
    // Padding comes before verticalScroll, so the 16 dp inset stays fixed while the content
    // scrolls; while loading, the content is blurred by 16 dp and drawn at half opacity.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState())
            .background(Theme.colors.background)
            .blur(if (state.isLoading) 16.dp else 0.dp)
            .graphicsLayer { alpha = if (state.isLoading) 0.5f else 1f }
    ) {

        Text(
            text = stringResource(R.string.docs_template_name_title),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        // This field works on a plain String, so each edit is wrapped in a fresh TextFieldValue
        // holding only the text, and any selection or composition range is not passed on.
        ScribeTextField(
            value = state.templateName.text,
            onValueChange = remember(onEvent) {
                {
                    onEvent(
                        AddTemplateEvent.OnTextFieldChanged(
                            fieldType = AddTemplateFieldType.TEMPLATE_NAME,
                            value = TextFieldValue(text = it)
                        )
                    )
                }
            },
        )

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = stringResource(R.string.docs_custom_instructions_title),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Unlike the name field, ResizableTextField takes and returns TextFieldValue, so the value
        // is forwarded unchanged, selection included; its height is fixed at 120 dp.
        ResizableTextField(
            value = state.customInstructions,
            onValueChange = remember(onEvent) {
                {
                    onEvent(
                        AddTemplateEvent.OnTextFieldChanged(
                            fieldType = AddTemplateFieldType.CUSTOM_INSTRUCTIONS,
                            value = it
                        )
                    )
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
        )
        Text(
            modifier = Modifier.padding(top = 14.dp),
            text = stringResource(R.string.docs_custom_instructions_hint),
            style = TextStyle(
                color = Theme.colors.secondary.copy(alpha = 0.7f),
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp
            )
        )

        Spacer(modifier = Modifier.height(32.dp))

        Text(
            text = stringResource(R.string.docs_section),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        )

        // The move callback is created once and remembered, so it reads the list through
        // rememberUpdatedState at call time instead of capturing the list from the first
        // composition.
        Spacer(modifier = Modifier.height(16.dp))
        // Keep the latest selected sections available to the move callback
        val updatedSelectedSections = rememberUpdatedState(state.selectedSections)

        // Reorderable list state for selected sections
        val reorderState = rememberReorderableLazyListState(
            onMove = remember(onEvent, updatedSelectedSections) {
                { from: ItemPosition, to: ItemPosition ->
                    val updated = updatedSelectedSections.value.toMutableList()
                    // Move item in list using index-based logic
                    updated.add(to.index, updated.removeAt(from.index))
                    // The whole reordered list is sent, not just the two positions. For example,
                    // with [A, B, C] and a move from index 0 to 2, removeAt(0) returns A and
                    // leaves [B, C], and add(2, A) gives [B, C, A]. The visible order changes only
                    // after state comes back with that list.
                    onEvent(
                        AddTemplateEvent.OnSectionAction(
                            action = AddTemplateSectionAction.RE_ORDER,
                            section = updated
                        )
                    )

                }
            }
        )

        // The reorder state is always created, but the lazy list is composed only when at least
        // one section is selected.
        if (state.selectedSections.isNotEmpty()) {
            // A lazy list nested inside a vertically scrolling Column needs a bounded height, so
            // it is fixed at 56 dp per selected section; for example, three sections give 168 dp.
            LazyColumn(
                state = reorderState.listState,
                modifier = Modifier
                    .reorderable(reorderState)
                    .detectReorderAfterLongPress(reorderState)
                    .height((state.selectedSections.size * 56).dp)
            ) {
                // Items are keyed by sectionId, which ReorderableItemCustom also receives as its
                // key. Duplicate ids would make LazyColumn throw. Removing sends a one-element
                // list with REMOVE.
                items(
                    items = state.selectedSections,
                    key = { it.sectionId }
                ) { section ->
                    ReorderableItemCustom(
                        state = reorderState,
                        key = section.sectionId
                    ) { isDragging ->
                        SelectedSectionItem(
                            section = section,
                            isDragging = isDragging,
                            onRemove = {
                                onEvent(
                                    AddTemplateEvent.OnSectionAction(
                                        action = AddTemplateSectionAction.REMOVE,
                                        section = mutableListOf(section)
                                    )
                                )
                            }
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Calculate all unselected sections
        val unselectedSections = state.sections
            .filter { section ->
                !state.selectedSections.any { it.sectionId == section.sectionId }
            }

        // A section counts as unselected when no selected entry shares its sectionId; in the
        // preview, eight sections with ids 1 to 3 selected leave five rows. The remember calls
        // inside this loop are positional, and keying them on section rebuilds a row's callback
        // when a different section moves into that position.
        unselectedSections.forEach { section ->
            UnselectedSectionItem(
                section = section,
                onAdd = remember(section, onEvent) {
                    {
                        // Selection is sent as a one-element list with SELECT, the same list shape
                        // used by REMOVE and RE_ORDER.
                        onEvent(
                            AddTemplateEvent.OnSectionAction(
                                action = AddTemplateSectionAction.SELECT,
                                section = mutableListOf(section)
                            )
                        )
                    }
                }
            )
            Divider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = Color.LightGray
            )
        }
    }
}

/**
 * The row shows the raw sectionName, while UnselectedSectionItem passes its name through
 * formatSectionTitle. The drag handle has no click action of its own; dragging starts from the
 * long-press detector on the whole LazyColumn, and the handle only changes tint to primary while
 * isDragging is true.
 */
@Composable
fun SelectedSectionItem(
    section: TemplateSection,
    isDragging: Boolean,
    onRemove: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.colors.background)
            .padding(horizontal = 8.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ScribeIcon(
            icon = ScribeIcons.DELETE_SECTION,
            onClick = onRemove,
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = section.sectionName,
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            ),
            modifier = Modifier.weight(1f)
        )
        ScribeIcon(
            icon = ScribeIcons.DRAG_HANDLE,
            tint = if (isDragging) Theme.colors.primary else Theme.colors.secondary,
        )
    }
    HorizontalDivider(
        modifier = Modifier.fillMaxWidth(),
        thickness = 1.dp,
        color = Color.LightGray
    )

}

/**
 * Both the whole row and the add icon call onAdd, so a tap anywhere on the row selects the
 * section.
 */
@Composable
fun UnselectedSectionItem(
    section: TemplateSection,
    onAdd: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.colors.background)
            .clickable(onClick = onAdd)
            .padding(horizontal = 8.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ScribeIcon(
            icon = ScribeIcons.ADD_SECTION,
            onClick = onAdd
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = formatSectionTitle(section.sectionName),
            style = TextStyle(
                color = Theme.colors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        )

    }
}

/**
 * Wraps ReorderableItem so every item gets Modifier.animateItem() as its dragging modifier;
 * animateItem is only reachable from a LazyItemScope receiver, hence the extension. The
 * orientation is locked by default, and index is passed through unchanged.
 */
@Composable
fun LazyItemScope.ReorderableItemCustom(
    state: ReorderableState<*>,
    key: Any?,
    modifier: Modifier = Modifier,
    index: Int? = null,
    orientationLocked: Boolean = true,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit,
) {
    ReorderableItem(
        state = state,
        key = key,
        modifier = modifier,
        defaultDraggingModifier = Modifier.animateItem(),
        orientationLocked = orientationLocked,
        index = index,
        content = content
    )
}

/**
 * Renders only AddTemplateView, with no view model, dialogs or loading overlay. It uses eight
 * sample sections with the first three selected.
 */
@PhonePreview
@Composable
fun TemplateScreenExample() {
    val sections = listOf(
        TemplateSection(1, "Assessment"),
        TemplateSection(2, "Chief Complaint"),
        TemplateSection(3, "Database"),
        TemplateSection(4, "Family History (FH)"),
        TemplateSection(5, "History of Present Illness (HPI)"),
        TemplateSection(6, "Initial Plan"),
        TemplateSection(7, "Objective"),
        TemplateSection(8, "Past Medical History (PMH)")
    )

    // The selection sits in mutableStateOf, but the no-op onEvent never writes to it, so the
    // preview always shows the same three selected rows.
    val selectedSections = remember {
        mutableStateOf(listOf(sections[0], sections[1], sections[2])) // Example initial selections
    }

    ScribeTheme {
        AddTemplateView(
            state = AddTemplateState(
                sections = sections,
                selectedSections = selectedSections.value
            ),
            onEvent = {}
        )
    }
}
