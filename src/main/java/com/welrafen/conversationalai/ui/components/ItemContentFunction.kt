/*
 * Renders one lazy-list row for the component at an index. It records the row's measured height in
 * a shared map keyed by component uuid. It also looks up the content range and follow-up count for
 * that uuid and passes them into RenderUIComponents. Lookups that have no entry for the uuid fall
 * back to defaults. The height map is rewritten on each layout pass, so readers of it see the
 * latest measured size.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import com.welrafen.conversationalai.data.AiSearchPresentationConfig
import com.welrafen.conversationalai.data.getShowKeyPoints
import com.welrafen.conversationalaicore.models.UIComponent

private class ItemContentFunction(
    private val items: List<UIComponent>,
    private val itemHeights: SnapshotStateMap<String, Int>,
    private val grayAreaPositionsByUuid: Map<String, Pair<Int, Int?>>,
    private val inlineFollowUpIndicesByUuid: Map<String, Int>,
    private val expandedStates: Map<String, Boolean>,
    private val onExpandToggle: (String, Boolean) -> Unit,
    private val chatContentClickEvents: (ChatContentClickEvent) -> Unit,
    private val streamingAiUuid: String?,
    private val aiSearchPresentationConfig: AiSearchPresentationConfig,
    private val streamingReplyToId: String?
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or this throws.
        val component = items[index]
        // Remembered per row and updated together with the shared map.
        var itemHeight by remember { mutableIntStateOf(0) }

        Box(
            modifier = Modifier.onGloballyPositioned { coordinates ->
                itemHeight = coordinates.size.height
                // Entries are keyed by uuid, so components sharing a uuid overwrite each other and
                // the last one measured wins.
                itemHeights[component.uuid] = itemHeight
            }
        ) {
            // With no entry, content starts at position 0 and the end stays null.
            val (startIndex, endIndex) = grayAreaPositionsByUuid[component.uuid] ?: Pair(0, null)
            // Missing uuids get a follow-up count of 0.
            val followUpIndicator = inlineFollowUpIndicesByUuid[component.uuid] ?: 0
            RenderUIComponents(
                components = component,
                modifier = null,
                expandedStates = expandedStates,
                onExpandToggle = onExpandToggle,
                chatContentClickEvents = chatContentClickEvents,
                isLatestComponent = component.uuid == streamingAiUuid,
                showKeyPoints = getShowKeyPoints(aiSearchPresentationConfig.presentationStyle.querySource),
                streamingReplyToId = streamingReplyToId,
                contentStartPosition = startIndex,
                contentEndPosition = endIndex,
                inlineFollowUpCount = followUpIndicator
            )
        }
    }
}
