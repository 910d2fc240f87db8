/*
 * Turns a threads response into a flat list of month headers, each followed by that month's
 * threads, newest first. Each item's updatedAt, read as epoch seconds, is converted to local time
 * in timeZone. Items without it are dropped, and the rest are sorted in descending order and
 * grouped by year and month. A header is marked current when its month matches the system clock in
 * the same zone.
 */
package com.welrafen.conversationalaicore.utils

import com.welrafen.conversationalaicore.datasource.provider.models.ThreadsResponse
import com.welrafen.conversationalaicore.generateUniqueId
import com.welrafen.conversationalaicore.models.ChatThreadsUiComponent
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.Instant

private val monthNames = arrayOf(
    "January",
    "February",
    "March",
    "April",
    "May",
    "June",
    "July",
    "August",
    "September",
    "October",
    "November",
    "December"
)

fun ThreadsResponse.mapToChatThreads(
    timeZone: TimeZone = TimeZone.currentSystemDefault()
): List<ChatThreadsUiComponent> {

    // Newest first; items without an update time are dropped
    val sorted = threadItem
        .orEmpty()
        .asSequence()
        .filterNotNull()
        .mapNotNull { item ->
            item.updatedAt?.let { updatedAt ->
                val time = Instant.fromEpochSeconds(updatedAt.toLong())
                    .toLocalDateTime(timeZone)
                // Keeps the month key for grouping, the local time for sorting and the item
                // itself.
                Triple(YearMonthKey(time.year, time.month.number), time, item)
            }
        }
        .sortedWith { a, b -> b.second.compareTo(a.second) }
        .toList()

    // Insertion order follows the sorted sequence, so months come out newest first and each
    // month's threads keep their order.
    val groups = linkedMapOf<YearMonthKey, MutableList<ThreadsResponse.ThreadItem>>()
    sorted.forEach { (key, _, item) -> groups.getOrPut(key) { mutableListOf() }.add(item) }

    val now = Clock.System.now().toLocalDateTime(timeZone)
    val currentMonthKey = YearMonthKey(now.year, now.month.number)
    return buildList {
        groups.forEach { (key, items) ->
            val monthName = monthNames[key.month - 1] + " " + key.year
            add(
                ChatThreadsUiComponent.Header(
                    uuid = generateUniqueId(),
                    content = monthName,
                    yearMonthKey = key,
                    isCurrentMonth = key == currentMonthKey
                )
            )
            items.forEach { item ->
                add(
                    ChatThreadsUiComponent.ChatThreadsUiInfo(
                        uuid = generateUniqueId(),
                        conversationId = item.threadId.orEmpty(),
                        conversationTitle = item.name.orEmpty(),
                        updatedAt = item.updatedAt?.times(1000L) ?: 0L
                    )
                )
            }
        }
    }
}
