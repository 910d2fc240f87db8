/*
 * Renders a debug panel where an article URL is typed, opened natively or through the legacy path,
 * an environment is picked, advanced switches are toggled and past openings are listed.
 * ArticleDebugScreen holds no article state of its own: every value it shows arrives as a
 * parameter, and every user action goes out as one ArticleDebugEvent through onEvent, so the
 * caller must feed updated values back for the screen to change. The only local state is whether
 * the advanced section and the environment menu are open. The private composables below build the
 * rows and labels, and two previews show the screen with the optional controls hidden and shown.
 */
package wbmd.mobile.nativearticles.presentation.debug

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.api.config.ArticleEnvironment
import wbmd.mobile.nativearticles.data.model.ArticleDebugEntry
import wbmd.mobile.nativearticles.presentation.components.core.ArticleButtonStyle
import wbmd.mobile.nativearticles.presentation.components.core.ArticleButtonView
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors

/**
 * Stateless screen body; the text field, switches, environment label and history list all mirror
 * their parameters, so an event the caller ignores leaves the screen looking unchanged.
 */
@Composable
internal fun ArticleDebugScreen(
    inputText: String,
    environment: ArticleEnvironment,
    showNativeRoute: Boolean,
    nativeRoute: Boolean,
    showHelios: Boolean,
    useHelios: Boolean,
    history: List<ArticleDebugEntry>,
    modifier: Modifier = Modifier,
    onEvent: (ArticleDebugEvent) -> Unit,
) {
    val colors = LocalArticleColors.current
    val typography = MaterialTheme.typography
    // Needed to resolve start and end padding from the scaffold, since those sides swap in
    // right-to-left layouts.
    val layoutDir = LocalLayoutDirection.current
    // rememberSaveable keeps the advanced section open or closed across configuration changes; it
    // starts collapsed each time the screen first enters composition.
    var advancedExpanded by rememberSaveable { mutableStateOf(false) }

    // The bottom of scaffoldPadding is deliberately left out here; the scrolling column below
    // applies imePadding and navigationBarsPadding itself to handle the bottom edge.
    Scaffold(modifier = modifier.fillMaxSize()) { scaffoldPadding ->
        Column(
            modifier = Modifier.padding(
                start = scaffoldPadding.calculateStartPadding(layoutDir),
                top = scaffoldPadding.calculateTopPadding(),
                end = scaffoldPadding.calculateEndPadding(layoutDir),
            ),
        ) {
            // Box lets the title sit centred across the whole width while the close button
            // overlays the end edge, so the title stays centred whether or not it is near the
            // button.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            ) {
                Text(
                    text = stringResource(R.string.article_debug_title),
                    modifier = Modifier.align(Alignment.Center),
                    color = colors.title,
                    style = typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                )
                IconButton(
                    onClick = { onEvent(ArticleDebugEvent.Dismiss) },
                    modifier = Modifier.align(Alignment.CenterEnd).size(32.dp),
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = stringResource(R.string.article_close_description),
                        tint = colors.title,
                    )
                }
            }

            HorizontalDivider(thickness = 0.6.dp, color = colors.divider.copy(alpha = 0.4f))

            // weight(1f) gives this column all height left under the header and divider;
            // verticalScroll comes before the insets and padding, so that spacing is inside the
            // scrolled content and the last items can still be scrolled above the keyboard or
            // navigation bar.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .imePadding()
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Built once per composition of this column and shared by the URL field;
                // transparent containers leave only the outline visible against the screen
                // background.
                val fieldColors = TextFieldDefaults.colors(
                    focusedTextColor = colors.title,
                    unfocusedTextColor = colors.title,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = colors.accent,
                    focusedLabelColor = colors.accent,
                    unfocusedLabelColor = colors.muted.copy(alpha = 0.4f),
                )

                // Controlled field: each keystroke only sends UpdateInput, and the visible text is
                // whatever inputText the caller passes back on the next composition.
                OutlinedTextField(
                    value = inputText,
                    onValueChange = { onEvent(ArticleDebugEvent.UpdateInput(it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = {
                        Text(
                            text = stringResource(R.string.article_debug_url_hint),
                            style = typography.bodyMedium,
                        )
                    },
                    singleLine = true,
                    colors = fieldColors,
                )

                // Both buttons take weight(1f); with a 300dp row and both shown, each gets (300 -
                // 8) / 2 = 146dp, and when showNativeRoute is false the single button fills the
                // whole row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Only the label depends on showNativeRoute; the click always sends OpenNative
                    // in both cases.
                    ArticleButtonView(
                        modifier = Modifier.weight(1f),
                        style = ArticleButtonStyle.Filled(),
                        content = {
                            Text(
                                text = if (showNativeRoute)
                                    stringResource(R.string.article_debug_open_native)
                                else
                                    stringResource(R.string.article_debug_open),
                                style = typography.labelLarge,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        },
                        onClick = { onEvent(ArticleDebugEvent.OpenNative) },
                    )
                    // The legacy button exists only when native routing is offered, so OpenLegacy
                    // cannot be sent while showNativeRoute is false.
                    if (showNativeRoute) {
                        ArticleButtonView(
                            modifier = Modifier.weight(1f),
                            style = ArticleButtonStyle.Outlined,
                            content = {
                                Text(
                                    text = stringResource(R.string.article_debug_open_legacy),
                                    style = typography.labelLarge,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            },
                            onClick = { onEvent(ArticleDebugEvent.OpenLegacy) },
                        )
                    }
                }

                HorizontalDivider(thickness = 0.6.dp, color = colors.divider.copy(alpha = 0.4f))

                // The selected environment is passed in, so the dropdown shows a new choice only
                // after the caller handles SelectEnvironment and recomposes with it.
                EnvironmentDropdown(
                    environment = environment,
                    onSelect = { onEvent(ArticleDebugEvent.SelectEnvironment(it)) },
                )

                // The whole advanced section, including the clear-storage button, is composed only
                // when at least one of the two flags is true; with both false there is no way to
                // send ClearStorage from this screen.
                if (showNativeRoute || showHelios) {
                    HorizontalDivider(thickness = 0.6.dp, color = colors.divider.copy(alpha = 0.4f))

                    // Toggling is purely local and sends no event; it only flips advancedExpanded.
                    AdvancedSectionHeader(
                        expanded = advancedExpanded,
                        onClick = { advancedExpanded = !advancedExpanded },
                    )

                    // Animates the section in and out instead of removing it abruptly; while
                    // collapsed its switches and button are not composed.
                    AnimatedVisibility(visible = advancedExpanded) {
                        Column(
                            modifier = Modifier.padding(top = 4.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Each switch is shown independently, so one flag true and the other
                            // false gives a section holding a single switch plus the clear-storage
                            // button.
                            if (showNativeRoute) {
                                SwitchRow(
                                    text = stringResource(R.string.article_debug_route_via_native),
                                    checked = nativeRoute,
                                    onCheckedChange = { onEvent(ArticleDebugEvent.ToggleNativeMode(it)) },
                                )
                            }
                            if (showHelios) {
                                SwitchRow(
                                    text = stringResource(R.string.article_debug_use_helios),
                                    checked = useHelios,
                                    onCheckedChange = { onEvent(ArticleDebugEvent.ToggleHelios(it)) },
                                )
                            }
                            Spacer(modifier = Modifier.height(4.dp))
                            ArticleButtonView(
                                modifier = Modifier.fillMaxWidth(),
                                style = ArticleButtonStyle.Outlined,
                                content = {
                                    Text(
                                        text = stringResource(R.string.article_debug_clear_storage),
                                        style = typography.labelLarge,
                                    )
                                },
                                onClick = { onEvent(ArticleDebugEvent.ClearStorage) },
                            )
                        }
                    }
                }

                // History header row: label on the start edge, optional clear-all link pushed to
                // the end by SpaceBetween.
                HorizontalDivider(thickness = 0.6.dp, color = colors.divider.copy(alpha = 0.4f))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    SectionLabel(text = stringResource(R.string.article_debug_history))
                    // The clear-all link is hidden for an empty list, so ClearHistory is only sent
                    // when there is something to clear.
                    if (history.isNotEmpty()) {
                        Text(
                            text = stringResource(R.string.article_debug_history_clear_all),
                            modifier = Modifier.clickable { onEvent(ArticleDebugEvent.ClearHistory) },
                            color = colors.accent,
                            style = typography.labelMedium,
                        )
                    }
                }

                // An empty list shows a placeholder line instead of rows; a non-empty list is
                // rendered in the order given, with no sorting here.
                if (history.isEmpty()) {
                    Text(
                        text = stringResource(R.string.article_debug_history_empty),
                        color = colors.muted.copy(alpha = 0.5f),
                        style = typography.bodyMedium,
                    )
                } else {
                    // Each row captures its own entry, so open and delete events carry the exact
                    // entry object that was tapped.
                    history.forEach { entry ->
                        HistoryRow(
                            entry = entry,
                            onOpen = { onEvent(ArticleDebugEvent.OpenHistoryEntry(entry)) },
                            onDelete = { onEvent(ArticleDebugEvent.DeleteHistoryEntry(entry)) },
                        )
                        // A divider follows every row, including the last, so the list ends with a
                        // line before the bottom spacer.
                        HorizontalDivider(thickness = 0.6.dp, color = colors.divider.copy(alpha = 0.4f))
                    }
                }

                // Extra space after the last item so it does not sit flush with the bottom edge of
                // the scrolled area.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Tappable header for the advanced section; it only reports taps, and the caller owns the expanded
 * flag it displays.
 */
@Composable
private fun AdvancedSectionHeader(expanded: Boolean, onClick: () -> Unit) {
    val colors = LocalArticleColors.current
    // Animates between 0 and 180 degrees, so the down arrow turns to point up while the section is
    // open and back when closed.
    val chevronRotation by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        label = "advanced_chevron",
    )
    // clickable is applied before padding, so the touch area includes the vertical padding around
    // the label and arrow.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SectionLabel(text = stringResource(R.string.article_debug_advanced))
        // contentDescription is null because the row label already names the section; the arrow is
        // only a visual cue.
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.rotate(chevronRotation),
            tint = colors.muted.copy(alpha = 0.5f),
        )
    }
}

/**
 * Shows the current environment and lets the user pick another from every ArticleEnvironment
 * constant; selection is reported through onSelect and not stored here.
 */
@Composable
private fun EnvironmentDropdown(
    environment: ArticleEnvironment,
    onSelect: (ArticleEnvironment) -> Unit,
) {
    val colors = LocalArticleColors.current
    val typography = MaterialTheme.typography
    // Menu open state is kept locally and survives configuration changes; it is closed on dismiss
    // or after any pick.
    var menuExpanded by rememberSaveable { mutableStateOf(false) }

    // DropdownMenu is placed in this Box so it anchors to the environment row rather than to some
    // other parent.
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { menuExpanded = true }
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SectionLabel(text = stringResource(R.string.article_debug_environment))
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Displays the enum constant name directly, so renaming a constant changes the
                // text shown here.
                Text(
                    text = environment.name,
                    color = colors.accent,
                    fontWeight = FontWeight.SemiBold,
                    style = typography.bodyMedium,
                )
                // Same 0 to 180 degree flip as the advanced header, tied to whether the menu is
                // open.
                val chevronRotation by animateFloatAsState(
                    targetValue = if (menuExpanded) 180f else 0f,
                    label = "env_chevron",
                )
                Icon(
                    imageVector = Icons.Default.KeyboardArrowDown,
                    contentDescription = null,
                    modifier = Modifier.rotate(chevronRotation),
                    tint = colors.accent,
                )
            }
        }

        DropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = { menuExpanded = false },
        ) {
            // Lists every enum constant in declaration order; the one equal to the current
            // environment is drawn in the accent colour and bold.
            ArticleEnvironment.entries.forEach { env ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = env.name,
                            color = if (env == environment) colors.accent else colors.title,
                            fontWeight = if (env == environment) FontWeight.SemiBold else FontWeight.Normal,
                            style = typography.bodyLarge,
                        )
                    },
                    onClick = {
                        onSelect(env)
                        menuExpanded = false
                    },
                )
            }
        }
    }
}

/**
 * One history entry: tapping the row opens it, and the trailing delete button removes it.
 */
@Composable
private fun HistoryRow(
    entry: ArticleDebugEntry,
    onOpen: () -> Unit,
    onDelete: () -> Unit,
) {
    val colors = LocalArticleColors.current
    val typography = MaterialTheme.typography
    // The row is clickable as a whole, but the delete IconButton handles its own taps, so deleting
    // does not also trigger onOpen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onOpen)
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the text column take the remaining width so long titles and URLs
        // ellipsize instead of pushing the delete icon out of the row.
        Column(modifier = Modifier.weight(1f)) {
            // A null title drops the title line entirely, leaving only the URL and the route
            // label.
            entry.title?.let { title ->
                Text(
                    text = title,
                    color = colors.title,
                    style = typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Text(
                text = entry.url,
                color = colors.muted.copy(alpha = 0.5f),
                style = typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Label and colour both follow openedNatively: accent-coloured native text when true,
            // muted legacy text when false.
            Text(
                text = if (entry.openedNatively)
                    stringResource(R.string.article_debug_history_native)
                else
                    stringResource(R.string.article_debug_history_legacy),
                color = if (entry.openedNatively) colors.accent else colors.muted.copy(alpha = 0.5f),
                style = typography.labelSmall,
            )
        }
        // The icon has no content description, so the delete action carries no spoken label here.
        IconButton(onClick = onDelete) {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = null,
                tint = colors.muted.copy(alpha = 0.4f),
            )
        }
    }
}

/**
 * Shared muted caption used for the environment, advanced and history headings.
 */
@Composable
private fun SectionLabel(text: String) {
    Text(
        text = text,
        color = LocalArticleColors.current.muted.copy(alpha = 0.5f),
        style = MaterialTheme.typography.labelMedium,
    )
}

/**
 * Controlled switch row; the switch shows checked as given and only moves after the caller passes
 * the new value back.
 */
@Composable
private fun SwitchRow(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) keeps the switch at its natural size at the end while a long label wraps in
        // the remaining space.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = LocalArticleColors.current.title,
            style = MaterialTheme.typography.bodyLarge,
        )
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
}

/**
 * Preview with both optional flags false, so only one open button is shown and the advanced
 * section is absent.
 */
@Preview(name = "No Legacy Mode")
@Composable
private fun ArticleDebugScreenNoLegacyPreview() {
    ArticleTheme {
        ArticleDebugScreen(
            inputText = "https://news.example/latest-coverage",
            environment = ArticleEnvironment.PROD,
            showNativeRoute = false,
            nativeRoute = false,
            showHelios = false,
            useHelios = false,
            history = listOf(
                ArticleDebugEntry("https://news.example/covid-14-day-restrictions", title = "COVID-19 14-Day Restrictions Announced", openedNatively = true),
                ArticleDebugEntry("https://news.example/postcards-from-ghana", title = "Postcards from Ghana", openedNatively = false),
            ),
            onEvent = {},
        )
    }
}

/**
 * Preview with both optional flags true, showing the second button and the collapsed advanced
 * header over three history entries.
 */
@Preview(name = "Legacy Mode")
@Composable
private fun ArticleDebugScreenPreview() {
    ArticleTheme {
        ArticleDebugScreen(
            inputText = "https://news.example/latest-coverage",
            environment = ArticleEnvironment.PROD,
            showNativeRoute = true,
            nativeRoute = false,
            showHelios = true,
            useHelios = false,
            history = listOf(
                ArticleDebugEntry("https://news.example/covid-14-day-restrictions", title = "COVID-19 14-Day Restrictions Announced", openedNatively = true),
                ArticleDebugEntry("https://news.example/postcards-from-ghana", title = "Postcards from Ghana", openedNatively = false),
                ArticleDebugEntry("https://blog.example/is-the-english-language-ready", title = "Is the English Language Ready for New Spelling?", openedNatively = true),
            ),
            onEvent = {},
        )
    }
}
