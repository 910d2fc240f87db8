/*
 * Writes an AnalyticsEvent as its value; reading returns the first constant whose value matches,
 * otherwise Unknown holding the string.
 */
package com.welrafen.ads.serverdrivenui.models

class AnalyticsEventSerializer: EnumAsStringSerializer<AnalyticsEvent>(
    serialName = "AnalyticsEvent",
    { analyticsEvent -> analyticsEvent.value },
    { string -> AnalyticsEvent.values().firstOrNull { it.value == string } ?: AnalyticsEvent.Unknown.also { it.value = string ?: "" }}
)
