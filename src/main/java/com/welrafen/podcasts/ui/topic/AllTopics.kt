/*
 * Renders a searchable list of podcast filter topics: a rounded search field, then either a "No
 * result found." message or a lazy list of topic rows. The typed query lives in saveable state and
 * goes to onFilter on each change. The caller owns the topics state, and any change to it
 * recomposes the list below the field. Each row reports a tap through PodcastFilterTopicInterfaces
 * and shows a bold title with a check icon when the topic is already selected. The preview wires
 * in the private filter function, which rebuilds the file-level filteredList from list.
 */
package com.welrafen.podcasts.ui.topic

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp

import com.welrafen.podcasts.R
import com.welrafen.podcasts.listeners.PodcastFilterTopicInterfaces
import com.welrafen.podcasts.modelpojo.PodcastFilterTopic
import com.welrafen.podcasts.theme.PodcastTheme
import com.welrafen.podcasts.util.PodcastOmnitureHelper

/**
 * Holds the matches that filter produces. It is file-level state, so one value is shared by every
 * caller in the process rather than kept per composition.
 */
private var filteredList: MutableState<MutableList<PodcastFilterTopic>> = mutableStateOf(mutableListOf())

/**
 * Source list that filter matches against. filter reads it but never changes it.
 */
private var list: List<PodcastFilterTopic> = emptyList()

@Composable
fun AllTopics(
    topics: MutableState<MutableList<PodcastFilterTopic>>,
    onFilter: ((String) -> Unit)? = null,
    onClicked: PodcastFilterTopicInterfaces? = null,
) {
    // rememberSaveable keeps the query across recreation such as rotation, so the field is not
    // cleared while topics may still be filtered.
    val text = rememberSaveable { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        CompositionLocalProvider(
            LocalTextSelectionColors provides TextSelectionColors(
                handleColor = PodcastTheme.colors.topicFilterSearchSelectionHandle,
                backgroundColor = PodcastTheme.colors.topicFilterSearchSelectionBG
            )
        )
        {
            // onValueChange stores the new text before calling onFilter, so the field and the
            // filter always see the same query.
            TextField(
                value = text.value,
                onValueChange = {
                    if (text.value.isEmpty() && it.length == 1) {
                        // Fires only when the field goes from empty to exactly one character.
                        // Typing "c" into an empty field logs once, typing the next character does
                        // not log, and pasting "cancer" into an empty field does not log because
                        // the length is 6.
                        PodcastOmnitureHelper().sendOmnitureActionCall("searchtopic", "type")
                    }
                    text.value = it
                    onFilter?.invoke(it)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, end = 10.dp)
                    .onFocusChanged {
                        // Focus events also arrive when focus is lost, so only gaining focus is
                        // considered.
                        if (it.isFocused) {
                            // Logs on focus only while the query is empty, so refocusing a field
                            // that already holds a search sends nothing.
                            if (text.value.isEmpty()) {
                                PodcastOmnitureHelper().sendOmnitureActionCall("podalltopics", "searchtopic")
                            }

                        }
                    },
                placeholder = {
                    Text(stringResource(R.string.title_Search_Health_Topics))
                },
                leadingIcon = {
                    Image(
                        painter = painterResource(id = com.welrafen.podcasts.R.drawable.ic_search),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 1.dp)
                    )
                },

                singleLine = true,
                maxLines = 1,
                shape = RoundedCornerShape(7.dp), colors = TextFieldDefaults.textFieldColors(
                    textColor = PodcastTheme.colors.topicFilterSearchText,
                    backgroundColor = PodcastTheme.colors.topicFilterSearchBG,
                    cursorColor = PodcastTheme.colors.topicFilterSearchCursor,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                )
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        // An empty topics list shows the same message as the placeholder case below.
        if (topics.value.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "No result found.",
                    modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                    style = TextStyle(
                        color = PodcastTheme.colors.topicFilterItemText, fontSize = TextUnit(18f, TextUnitType.Sp)
                    )
                )
            }
        } else {
            Column {
                // A single topic with the id "null" stands for an empty result
                if (topics.value.size == 1 && topics.value[0].id == "null") {
                    Box(
                        modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "No result found.",
                            modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                            style = TextStyle(
                                color = PodcastTheme.colors.topicFilterItemText,
                                fontSize = TextUnit(18f, TextUnitType.Sp)
                            )
                        )


                    }
                } else {
                    if (topics.value.size > 0) {
                        LazyColumn {
                            // For three topics the indices are 0, 1 and 2, so only index 2 gets
                            // isLastItem = true and draws no divider.
                            itemsIndexed(topics.value) { index, self ->
                                TopicRow(
                                    topic = self,
                                    onClicked = onClicked,
                                    isLastItem = index == topics.value.size - 1
                                )
                            }

                        }
                    }
                }

            }
        }
    }
}


/**
 * Draws one tappable topic row, with a divider under it unless it is marked as the last item.
 */
@Composable
fun TopicRow(
    topic: PodcastFilterTopic,
    onClicked: PodcastFilterTopicInterfaces?,
    isLastItem: Boolean = false
) {
    // A topic with a null title produces nothing at all. If the final topic has no title, the row
    // above it still draws its divider, because isLastItem is based on the index.
    topic.title?.let { title ->
        Column(
            modifier = Modifier
                .clickable(onClick = {
                    onClicked?.onFilterTopicClicked(topic, isSelected = true)
                }),


            ) {
            // The start padding is applied before fillMaxWidth and the rest after it, which gives
            // 10 dp of inset on both sides.
            Row(
                modifier = Modifier
                    .padding(start = 10.dp)
                    .fillMaxWidth()
                    .padding(end = 10.dp, top = 12.dp, bottom = 11.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A selected topic gets a bold title, and the check icon sits after the weighted
                // title at the end of the row.
                if (topic.isSelected) {
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        style = TextStyle(
                            color = PodcastTheme.colors.topicFilterItemText,
                            fontSize = TextUnit(16f, TextUnitType.Sp),
                            fontWeight = FontWeight.Bold
                        ),
                    )
                    // Color.Unspecified leaves the drawable's own colors untinted.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_topic_filter_check),
                        contentDescription = "Check Mark",
                        tint = Color.Unspecified
                    )
                } else {
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        style = TextStyle(
                            color = PodcastTheme.colors.topicFilterItemText,
                            fontSize = TextUnit(16f, TextUnitType.Sp)
                        ),
                    )

                }


            }

            // The divider is drawn inside the clickable column, so it is part of the row's touch
            // area.
            if (!isLastItem) {
                Divider(color = PodcastTheme.colors.topicFilterItemDivider)
            }
        }
    }
}

@Preview
@Composable
fun AllTopicsPreview() {
    // Supplies sample topics and filter as onFilter. filter updates filteredList, not the state
    // passed in here.
    AllTopics(mutableStateOf(SampleList.sampleList.toMutableList()), { filter(it) })
}


/**
 * Rebuilds filteredList from list for a query. A blank query restores the whole list, and anything
 * else keeps titles containing the query, ignoring case.
 */
private fun filter(state: String) {
    // Empties the current list in place before filtering. The blank-query branch relies on this:
    // after the clear the size is 0, so any non-empty list is copied back in full.
    filteredList.value.clear()
    val newList: MutableList<PodcastFilterTopic> = mutableListOf()
    if (state.isBlank()) {
        // For example, with 5 items in list, the size after the clear is 0 and not 5, so a full
        // copy is assigned. If list is empty, the sizes match and the cleared list stays.
        if (filteredList.value.size != list.size) {
            filteredList.value = list.toMutableList()
        }
    } else {
        for (item in list) {
            // A substring match, so the query "ear" matches the title "Heart". Topics with a null
            // title never match, because the comparison with true fails.
            if (item.title?.contains(
                    state,
                    ignoreCase = true
                ) == true
            ) {
                newList.add(item)
            }

        }
        // Assigning a new list object, rather than filling the old one, is what notifies readers
        // of the state.
        filteredList.value = newList
    }
}
