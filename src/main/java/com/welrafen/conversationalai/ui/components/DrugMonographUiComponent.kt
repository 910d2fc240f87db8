/*
 * Draws one drug monograph answer as a column: drug name and class, black box warnings, then a
 * tappable label for each section whose body shows only while expanded. Expansion is not held
 * here: it is read from the expandedStates map passed in, and a tap reports the section's key
 * through onExpandToggle together with a click event. A section therefore opens or closes only
 * once the caller updates the map and recomposes this.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.welrafen.conversationalai.ui.markdown.MessageContent
import com.welrafen.conversationalai.ui.theme.aiSearchColors
import com.welrafen.conversationalaicore.models.UIComponent

/**
 * A drug monograph answer: the drug, its black box warnings and its sections. A section opens and
 * closes on a tap of its label; its expanded state lives in the chat view model under
 * [expandKeyFor] (the active section starts open).
 */
@Composable
fun UIComponent.DrugMonographComponent.DrugMonographUiComponent(
    expandedStates: Map<String, Boolean>,
    onExpandToggle: (uuid: String, grayArea: Boolean) -> Unit,
    chatContentClickEvents: (ChatContentClickEvents) -> Unit,
) {
    val component = this
    val monograph = component.monograph
    val textColor = MaterialTheme.aiSearchColors.primaryText
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignConstants.componentPaddingHorizontal, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = monograph.drug.displayName, color = textColor, fontWeight = FontWeight.SemiBold)
        // A blank drug class is left out instead of drawing an empty line.
        if (monograph.drug.drugClass.isNotBlank()) {
            Text(text = monograph.drug.drugClass, color = MaterialTheme.aiSearchColors.secondaryText)
        }
        monograph.blackBoxWarnings.forEach { warning ->
            Text(text = warning.title, color = textColor, fontWeight = FontWeight.SemiBold)
            MessageContent(text = warning.bodyHtml)
        }
        monograph.sections.forEach { section ->
            val key = expandKeyFor(component, section.sectionId)
            // A key missing from the map falls back to the section's isActive flag, so an active
            // section starts open and any other starts closed until first toggled.
            val isExpanded = expandedStates[key] ?: section.isActive
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Reports the toggle by key; the grayArea argument is passed as true.
                        onExpandToggle(key, true)
                        // The event carries the state after the tap, the inverse of what is shown
                        // now: a closed section reports isExpanded = true.
                        chatContentClickEvents(
                            ChatContentClickEvents.OnMonographSectionToggled(
                                replyToId = component.replyToId,
                                sectionId = section.sectionId,
                                isExpanded = !isExpanded,
                            )
                        )
                    }
                    .padding(vertical = 4.dp),
            ) {
                Text(text = section.displayLabel, color = textColor, fontWeight = FontWeight.Medium)
            }
            if (isExpanded) {
                section.populations.forEach { population ->
                    if (population.label.isNotBlank()) Text(text = population.label, color = textColor)
                    MessageContent(text = population.html)
                }
                // Interaction groups go through toGroupPreviews with
                // INTERACTIONS_PREVIEW_ROWS_PER_GROUP, and only the groups and interactions it
                // returns are drawn.
                section.interactionGroups.toGroupPreviews(INTERACTIONS_PREVIEW_ROWS_PER_GROUP).forEach { group ->
                    Text(text = group.severity, color = textColor, fontWeight = FontWeight.Medium)
                    // An interaction with a blank counterpart name is labelled with the object
                    // drug's name.
                    group.interactions.forEach { interaction ->
                        Text(text = interaction.counterpartName.ifBlank { interaction.objectDrug.name }, color = textColor)
                    }
                }
                val url = section.source.monographUrl
                // Without a monograph URL the source link is omitted; with one, a blank source
                // label shows the URL itself.
                if (url.isNotBlank()) {
                    Text(
                        text = section.source.displayLabel.ifBlank { url },
                        color = MaterialTheme.aiSearchColors.accent,
                        modifier = Modifier.clickable {
                            // The link is not opened here: the URL goes to the caller in the click
                            // event, with the reply id and section id.
                            chatContentClickEvents(
                                ChatContentClickEvents.OnMonographCtaClicked(component.replyToId, section.sectionId, url)
                            )
                        },
                    )
                }
            }
        }
        // A blank disclaimer is omitted.
        if (monograph.disclaimer.isNotBlank()) {
            Text(text = monograph.disclaimer, color = MaterialTheme.aiSearchColors.secondaryText)
        }
    }
}
