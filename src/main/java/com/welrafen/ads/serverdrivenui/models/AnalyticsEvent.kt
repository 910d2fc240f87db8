/*
 * Names the analytics triggers and their wire strings; decoding goes through
 * AnalyticsEventSerializer, which maps unrecognised strings to Unknown.
 */
package com.welrafen.ads.serverdrivenui.models

import kotlinx.serialization.Serializable

@Serializable(with = AnalyticsEventSerializer::class)
enum class AnalyticsEvent(private var _value: String) {
    Unknown(""),
    OnAppear("onAppear"),
    OnDisappear("onDisappear"),
    OnTap("onTap"),
    OnSwipeLeft("onSwipeLeft"),
    OnSwipeRight("onSwipeRight"),
    OnPlaybackProgress25("onPlaybackProgress25"),
    OnPlaybackProgress50("onPlaybackProgress50"),
    OnPlaybackProgress75("onPlaybackProgress75"),
    OnPlaybackProgress100("onPlaybackProgress100");

    var value: String
        get() { return _value }
        set(value) {
            // Only Unknown accepts writes; since it is one shared instance, each write replaces
            // the value every holder of Unknown sees.
            if (this == Unknown) {
                _value  = value
            }
        }
}
