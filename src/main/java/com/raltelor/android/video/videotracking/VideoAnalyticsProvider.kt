/*
 * Reports one feed video's playback to a media heartbeat tracker. initMediaTracker must run first
 * to create the heartbeat; until then, and after destroy, every tracking call is skipped. The
 * player sends events to trackPlayerEvent, which drops an event equal to the previous one and maps
 * the rest to heartbeat calls. Session start builds a context map from the shared Omniture user
 * data, the user's profile specialty, the feed position and the scroll direction. The heartbeat
 * calls back into this object as its delegate for the media object and the current playback time,
 * taken from the feed item and VideoManager's shared progress.
 */
package com.raltelor.android.video.videotracking

import android.content.Context
import com.adobe.primetime.va.simple.MediaHeartbeat
import com.adobe.primetime.va.simple.MediaHeartbeatConfig
import com.adobe.primetime.va.simple.MediaObject
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.landingfeed.model.FeedDataItem
import com.welrafen.omniture.OmnitureState
import com.welrafen.uicomponents.components.video.VideoManager
import com.welrafen.uicomponents.components.video.videotracking.VideoPlayerAnalyticsEvent

class VideoAnalyticsProvider(
    videoItem: FeedDataItem?,
    var sessionStarted: Boolean = false,
    var cardIndex: Int = 0,
    private val feedPaginationIndex: Int,
    var isReplayed: Boolean = false,
    var isWatchAgain: Boolean = false
) : com.welrafen.uicomponents.components.video.videotracking.VideoAnalyticsProvider,
    MediaHeartbeat.MediaHeartbeatDelegate {

    /**
     * Created only by initMediaTracker and cleared by destroy; while it is null every heartbeat
     * call is skipped.
     */
    private var mediaHeartbeat: MediaHeartbeat? = null
    /**
     * Last event passed to trackPlayerEvent, used to drop an immediate repeat such as two PLAY
     * events in a row; any different event in between lets it through again.
     */
    private var previousEvent: VideoPlayerAnalyticsEvent? = null
    private val videoItem: FeedDataItem? = videoItem

    companion object {
        const val HEARTBEAT_VIDEO_MODULE = "vr-video"
        private const val HEARTBEAT_TRACKING_SERVER = "beltenex.hb.omtrdc.net"
        private val HEARTBEAT_SDK = "Heartbeats V-2.2.4"
        private const val HEARTBEAT_OVP = ""
        private const val HEARTBEAT_PLAYER_NAME = "svp"
        /**
         * Held in the companion object, so it is shared by all instances; it is added to the
         * session context only when set.
         */
        var pvid: String? = null
    }

    override fun initMediaTracker() {
        val config = MediaHeartbeatConfig().apply {
            trackingServer = HEARTBEAT_TRACKING_SERVER
            appVersion = HEARTBEAT_SDK
            ovp = HEARTBEAT_OVP
            ssl = true
            debugLogging = false
            playerName = HEARTBEAT_PLAYER_NAME
        }
        mediaHeartbeat =
            MediaHeartbeat(this, config)
    }

    override fun trackPlayerEvent(videoPlayerAnalyticsEvent: VideoPlayerAnalyticsEvent) {
        // A repeated event returns before any heartbeat call and before previousEvent is updated.
        if (previousEvent == videoPlayerAnalyticsEvent) return

        when (videoPlayerAnalyticsEvent) {
            VideoPlayerAnalyticsEvent.PLAY -> {
                mediaHeartbeat?.trackPlay()
            }
            VideoPlayerAnalyticsEvent.PAUSE -> {
                mediaHeartbeat?.trackPause()
            }
            VideoPlayerAnalyticsEvent.COMPLETED -> {
                mediaHeartbeat?.trackComplete()
            }
            VideoPlayerAnalyticsEvent.SESSION_START -> {
                val videoContextData = hashMapOf<String?, Any>()

                val mapUserData: Map<String, Any?> =
                    OmnitureState.getInstance().userData
                // Only String values are copied, so other value types are dropped; keys containing
                // "wapp." lose every occurrence of it, so "wapp.section" becomes "section".
                for ((key, value) in mapUserData) {
                    if (value != null && value is String) {
                        if (key.contains("wapp.")) {
                            videoContextData[key.replace("wapp.", "")] = value
                        } else
                            videoContextData[key] = value
                    }
                }
                videoContextData["pagination"] =
                    feedPaginationIndex.toString()
                // The specialty is lowercased and falls back to an empty string when the profile
                // has none.
                val dspclty =
                    UserProfileProvider.getUserProfile(RaltelorApplication.get() as Context)
                        .specialty.orEmpty().lowercase()
                videoContextData["dspclty"] =
                    dspclty
                videoContextData["site"] = "app-msp"
                videoContextData["chn"] = "news and perspectives"
                if (pvid != null) {
                    videoContextData["pvid"] = pvid as String
                }
                val assetId = getAssetId()
                if (assetId != null) {
                    videoContextData["asset"] = assetId
                }
                videoContextData["mmodule"] =
                    HEARTBEAT_VIDEO_MODULE

                // Feed and card positions are reported one-based, and a missing item counts as
                // index 0.
                val index = videoItem?.index ?: 0
                val feedIndex = index + 1
                val cardIndex = cardIndex + 1
                // Watch-again is checked before replay, then the plain label is used; for example,
                // index 2 and cardIndex 0 on a replay while scrolling down give "down-3-1-replay".
                if (isWatchAgain)
                videoContextData["mlink"] =
                    if (VideoManager.isScrollingUp)
                        "up-$feedIndex-$cardIndex-watchagain"
                    else
                        "down-$feedIndex-$cardIndex-watchagain"
                else if (isReplayed)
                     videoContextData["mlink"] =
                        if (VideoManager.isScrollingUp)
                            "up-$feedIndex-$cardIndex-replay"
                        else
                            "down-$feedIndex-$cardIndex-replay"

                else
                    videoContextData["mlink"] =
                        if (VideoManager.isScrollingUp)
                            "up-$feedIndex-$cardIndex"
                        else
                            "down-$feedIndex-$cardIndex"
                videoItem?.title?.let { videoContextData["pgtitle"] = it }
                videoContextData["vpagename"] =
                    OmnitureState.getInstance().referringPage
                // The media object built here comes from the same feed item that getQoSObject
                // uses.
                mediaHeartbeat?.trackSessionStart(getMediaObj(), videoContextData)
                // set this flag to prevent calling with wrong context data. update this flag only
                // when you want to call session start.
                isWatchAgain = false
                isReplayed = false
            }
            VideoPlayerAnalyticsEvent.SESSION_END -> {
                mediaHeartbeat?.trackSessionEnd()
            }
        }

        // Updated after every event that was not dropped, including session start and end.
        previousEvent = videoPlayerAnalyticsEvent
    }

    override fun getQoSObject(): MediaObject {
        return getMediaObj()
    }

    /**
     * Read from VideoManager's shared progress rather than from this item.
     */
    override fun getCurrentPlaybackTime(): Double? {
        return VideoManager.currentProgress
    }

    /**
     * Ends the session and drops the tracker; later events make no heartbeat calls until
     * initMediaTracker runs again.
     */
    override fun destroy() {
        mediaHeartbeat?.trackSessionEnd()
        mediaHeartbeat = null
    }

    /**
     * Returns null when there is no contentId. Otherwise it returns three bracketed, quoted
     * segments; the second holds the contentId and the third the referring page with
     * "raltelor.com/app/" removed.
     */
    fun getAssetId(): String? {
        if (videoItem?.contentId != null) {
            return "['" + "" + "'], " + "['" + videoItem?.contentId + "'], " + "['" + OmnitureState.getInstance().referringPage.replace(
                "raltelor.com/app/",
                ""
            ) + "']"
        }
        return null
    }

    /**
     * A missing title or contentId becomes an empty string and a missing duration becomes 0.0; the
     * stream type is always "vod".
     */
    private fun getMediaObj(): MediaObject {

        val name: String = videoItem?.title ?: ""
        val id: String = videoItem?.contentId ?: ""
        val length: Double = videoItem?.videoDuration?.toDouble() ?: 0.0
        val streamType = "vod"
        return MediaHeartbeat.createMediaObject(name, id, length, streamType, MediaHeartbeat.MediaType.Video)
    }
}
