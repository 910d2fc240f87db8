/*
 * Reports podcast playback to Adobe MediaHeartbeat and keeps each episode's playhead and pause
 * time in SharedPreferences. initMediaTracker must run first, because it creates the heartbeat and
 * opens prefs. Every later heartbeat call uses ?., so events sent before then report nothing.
 * trackPlayerEvent drives the session: PLAY asks shouldStartNewSession whether to end and reopen,
 * and startSessionInternal builds metadata from PodcastUtil and the episode in MediaPlayerService.
 * The library then polls getQoSObject and getCurrentPlaybackTime, which read the same player state
 * and fall back to lastKnownPlayheadSec.
 */
package com.welrafen.podcasts.media_analytics

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.adobe.primetime.va.simple.MediaHeartbeat
import com.adobe.primetime.va.simple.MediaHeartbeatConfig
import com.adobe.primetime.va.simple.MediaObject
import com.welrafen.podcasts.api.MediaPlayerService
import com.welrafen.podcasts.modelpojo.ContentMetaData
import com.welrafen.podcasts.util.PodcastUtil
import com.welrafen.podcasts.util.getDuration
import com.welrafen.podcasts.util.getTitle

class AudioAnalyticsProvider: AudioAnalyticsProviderImpl, MediaHeartbeat.MediaHeartbeatDelegate {

    private val TAG = "AudioAnalyticsProvider"

    companion object {
        // 30 minutes
        private const val ADOBE_SESSION_TIMEOUT_MS = 30 * 60 * 1000L

        // SharedPreferences (persisted per-episode)
        private const val PREF_NAME = "podcast_media_analytics_prefs"
        private const val PREF_PLAYHEAD_PREFIX = "playhead"      // playhead_{guid} -> millis
        /**
         * Written on PAUSE, SESSION_END and destroy, and removed on PLAY and COMPLETED, so a
         * nonzero value means playback stopped and has not resumed since.
         */
        private const val PREF_PAUSE_TS_PREFIX = "pause_ts"      // pause_ts_{guid} -> epoch millis
    }

    /**
     * Null before initMediaTracker and after destroy.
     */
    private var mediaHeartbeat: MediaHeartbeat? = null
    /**
     * Set only in startSessionInternal and cleared by SESSION_END and destroy;
     * shouldStartNewSession reads both this flag and activeEpisodeGuid.
     */
    private var isSessionActive: Boolean = false
    private var activeEpisodeGuid: String? = null

    // Persisted resume data
    private var prefs: SharedPreferences? = null
    /**
     * Holds seconds, not ms; getCurrentPlaybackTime returns it whenever the player reports no
     * positive position.
     */
    private var lastKnownPlayheadSec: Double = 0.0



    /**
     * With a null context the heartbeat is still created but prefs stays null, so nothing is
     * persisted and pause timestamps read as 0.
     */
    override fun initMediaTracker(context: Context?) {
        val config = MediaHeartbeatConfig()
        config.trackingServer = "tracking.hb.example"
        config.channel = "YOUR_CHANNEL_ID"
        config.appVersion = "Heartbeats V-2.2.4"
        config.ovp = ""
        config.playerName = "svp"
        config.ssl = true
        config.debugLogging = false
        // Passing this as the delegate lets the library call getQoSObject and
        // getCurrentPlaybackTime.
        mediaHeartbeat = MediaHeartbeat(this, config)
        context?.applicationContext?.let { appCtx ->
            prefs = appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        }
    }

    override fun trackPlayerEvent(mediaPlayerAnalyticsEvent: MediaPlayerAnalyticsEvent) {
        when (mediaPlayerAnalyticsEvent) {
            // Always opens a session, without consulting shouldStartNewSession or ending one
            // already active.
            MediaPlayerAnalyticsEvent.SESSION_START -> {
                // Uses the same session-start logic as PLAY
                startSessionInternal()
            }

            MediaPlayerAnalyticsEvent.PLAY -> {
                // The guid is read once, so the session decision and the timestamp removal refer
                // to the same episode.
                val curGuid = MediaPlayerService.playingPodcast?.guid
                // Only start a NEW session when:
                // - no active session
                // - paused for 30 mins or more
                // - user switched to a different episode guid
                if (shouldStartNewSession(curGuid)) {
                    // Ends the previous session before opening another, which happens on an
                    // episode switch or a timed-out pause.
                    if (isSessionActive) {
                        mediaHeartbeat?.trackSessionEnd()
                    }
                    startSessionInternal()
                }
                // Play is playback state, not session lifecycle
                mediaHeartbeat?.trackPlay()
                // Playback is running again, so the saved pause time no longer applies.
                if (!curGuid.isNullOrEmpty()) {
                    // This must come after shouldStartNewSession, which reads the same timestamp;
                    // removing it earlier would hide a 30-minute gap.
                    prefs?.edit { remove(pauseTsKey(curGuid)) }
                }
            }

            MediaPlayerAnalyticsEvent.PAUSE -> {
                // Persist the latest playhead so resume (after process kill) can report correctly
                persistCurrentPlayhead()
                // The timestamp was written just before, so the 30-minute clock starts at this
                // pause.
                mediaHeartbeat?.trackPause()
            }

            MediaPlayerAnalyticsEvent.COMPLETED -> {
                mediaHeartbeat?.trackComplete()

                // When we reach the end, clear the persisted playhead for this
                // episode so the next "play" starts from 0:00 instead of the end
                // of the previous playback.
                val guid = MediaPlayerService.playingPodcast?.guid
                // Also removes the pause timestamp, so a later PLAY of the same episode continues
                // the session if it is still active.
                clearSavedPlayhead(guid)
            }

            MediaPlayerAnalyticsEvent.SESSION_END -> {
                // Persist BEFORE ending session
                persistCurrentPlayhead()

                mediaHeartbeat?.trackSessionEnd()
                // Clearing both values makes the next PLAY open a session through the first check
                // in shouldStartNewSession.
                isSessionActive = false
                activeEpisodeGuid = null
            }
        }
    }

    /**
     * Uses whatever episode MediaPlayerService holds at call time. It builds the context map and
     * media object, opens the session and records the guid.
     */
    private fun startSessionInternal() {
        val curPlayingPodcast = MediaPlayerService.playingPodcast
        val curPlayingPodcastGuid = curPlayingPodcast?.guid
        val trackingMetaData: ContentMetaData? = PodcastUtil.getTrackingMetaData(curPlayingPodcastGuid)

        val metadata = HashMap<String, String>()

        // Host values go in first; a later addToMap with the same key replaces them.
        PodcastUtil.hostOmnitureData?.forEach {
            addToMap(metadata, it.key, it.value?.toString())
        }

        PodcastUtil.networkGateData?.let {
            // The output keys drop the "wapp." prefix of the source keys.
            addToMap(metadata, "bundleid", it["wapp.bundleid"]?.toString())
            addToMap(metadata, "salesforcedeliverableid", it["wapp.salesforcedeliverableid"]?.toString())
            addToMap(metadata, "salesforcedeliverablename", it["wapp.salesforcedeliverablename"]?.toString())
        }

        addToMap(metadata, "sact", trackingMetaData?.projectId)
        addToMap(metadata, "sactid", trackingMetaData?.promoActivityId)
        addToMap(metadata, "sprod", trackingMetaData?.product)
        addToMap(metadata, "sprodid", trackingMetaData?.productId)
        addToMap(metadata, "sptr", trackingMetaData?.supporter)
        addToMap(metadata, "contypeid", trackingMetaData?.contentTypeId)
        addToMap(metadata, "pgtitle", trackingMetaData?.videoName)
        addToMap(metadata, "ldcncptid", trackingMetaData?.leadConceptId)
        addToMap(metadata, "ldspecid", trackingMetaData?.leadSpecialtyId)
        // These two constant keys are always present, unlike the values that come from a source.
        addToMap(metadata, "site", "app-msp")
        addToMap(metadata, "chn", "news-and-perspectives")

        val regId = PodcastUtil.userProfileData?.get("regid")?.toString()
        addToMap(metadata, "regid", regId)

        val dcntry = PodcastUtil.userProfileData?.get("dcntry")?.toString()
        addToMap(metadata, "dcntry", dcntry)

        val dspcltyid = PodcastUtil.userProfileData?.get("dspcltyid")?.toString()
        addToMap(metadata, "dspcltyid", dspcltyid)

        val dprofsnid = PodcastUtil.userProfileData?.get("dprofsnid")?.toString()
        addToMap(metadata, "dprofsnid", dprofsnid)

        val gdprauth = PodcastUtil.userProfileData?.get("gdprauth")?.toString()
        addToMap(metadata, "gdprauth", gdprauth)

        val ecd = PodcastUtil.userProfileData?.get("ecd")?.toString()
        addToMap(metadata, "ecd", ecd)

        val src = PodcastUtil.userProfileData?.get("src")?.toString()
        addToMap(metadata, "src", src)

        if (curPlayingPodcast != null) {
            // Added only when the guid is non-null; a missing article id becomes '', e.g. guid
            // "g1" with article "42" gives "['42'], [''], ['/podcast-player/g1']".
            curPlayingPodcast.guid?.let {
                addToMap(metadata, "vpagename", "podcasts.example/app/podcast-player/$it")
                val artId = curPlayingPodcast.raltelorArticleId ?: ""
                addToMap(metadata, "asset", "['$artId'], [''], ['/podcast-player/$it']")
            }
        }

        // Prefers the tracking video name over the title, and the id falls back to an empty
        // string.
        val name = trackingMetaData?.videoName ?: MediaPlayerService.playingPodcast.getTitle()
        val id = trackingMetaData?.videoNameId ?: ""

        val mediaObject: MediaObject = MediaHeartbeat.createMediaObject(
            name,
            id,
            MediaPlayerService.playingPodcast.getDuration().toDouble(),
            "podcast",
            MediaHeartbeat.MediaType.Audio
        )

        // Load the last persisted playhead for this episode (if any)
        loadSavedPlayhead(curPlayingPodcastGuid)

        // The playhead loaded just above lets getCurrentPlaybackTime report the stored position
        // while the player still reads 0.
        mediaHeartbeat?.trackSessionStart(mediaObject, metadata)
        isSessionActive = true
        // Recorded so shouldStartNewSession can detect a later switch away from this episode.
        activeEpisodeGuid = curPlayingPodcastGuid
    }

    // Only add k-v pairs when nonnull
    private fun addToMap(map: HashMap<String, String>, key: String, value: String?) {
        // Skips null values, but an empty string is still stored.
        value?.let {
            map[key] = it
        }
    }

    /**
     * Rules:
     *  - Start a NEW Adobe session only when:
     *      • No active session
     *      • Paused for 30 mins or more (saved pause timestamp)
     *      • User switched to a different episode guid
     *  - Otherwise treat PLAY as just a continuation (resume)
     */
    private fun shouldStartNewSession(currentGuid: String?): Boolean {
        // Checks run in order: inactive session, episode change, then pause age.
        if (!isSessionActive) return true

        val prevGuid = activeEpisodeGuid
        // A null previous guid never counts as a switch.
        if (prevGuid != null && prevGuid != currentGuid) return true

        val lastPausedAt = getSavedPauseTimestamp(currentGuid)
        // A value of 0 means no saved pause (never paused, already resumed, or no prefs), so a
        // PLAY of the same episode continues the session.
        if (lastPausedAt <= 0L) return false

        val now = System.currentTimeMillis()
        // Example: a pause at 10:00:00 and PLAY at 10:31:00 give 1,860,000 ≥ 1,800,000, so a new
        // session starts; PLAY at 10:29:00 continues.
        return (now - lastPausedAt) >= ADOBE_SESSION_TIMEOUT_MS
    }

    private fun persistCurrentPlayhead() {
        // With no guid nothing is written, and the cached playhead keeps its old value.
        val guid = MediaPlayerService.playingPodcast?.guid ?: return
        // A null position counts as 0; 125000 ms is stored as 125000 and cached as 125.0 s.
        val pos = MediaPlayerService.trackPlayedCurrentPosition.value ?: 0
        lastKnownPlayheadSec = pos / 1000.0

        prefs?.edit {
            putLong(playheadKey(guid), pos.toLong())
            // Writing this here means SESSION_END and destroy also start the 30-minute clock.
            putLong(pauseTsKey(guid), System.currentTimeMillis())
        }
    }

    private fun loadSavedPlayhead(guid: String?) {
        if (guid.isNullOrEmpty()) {
            lastKnownPlayheadSec = 0.0
            return
        }
        // A missing key or null prefs yields 0.0 s.
        val saved = prefs?.getLong(playheadKey(guid), 0L) ?: 0L
        lastKnownPlayheadSec = saved / 1000.0
    }

    private fun clearSavedPlayhead(guid: String?) {
        if (guid.isNullOrEmpty()) {
            return
        }
        prefs?.edit {
            remove(playheadKey(guid))
            remove(pauseTsKey(guid))
        }
        // Resetting the cache makes getCurrentPlaybackTime fall back to 0.
        lastKnownPlayheadSec = 0.0
    }

    private fun getSavedPauseTimestamp(guid: String?): Long {
        // Both the missing-prefs case and the missing-guid case return 0, which callers read as
        // "no pause".
        if (prefs == null || guid.isNullOrEmpty()) return 0L
        return prefs!!.getLong(pauseTsKey(guid), 0L)
    }

    private fun playheadKey(guid: String) = "${PREF_PLAYHEAD_PREFIX}_$guid"
    private fun pauseTsKey(guid: String) = "${PREF_PAUSE_TS_PREFIX}_$guid"

    /**
     * Afterwards mediaHeartbeat is null, so initMediaTracker must run again before any event is
     * reported.
     */
    override fun destroy() {
        persistCurrentPlayhead()
        mediaHeartbeat?.trackSessionEnd()
        mediaHeartbeat = null
        isSessionActive = false
        activeEpisodeGuid = null
    }

    // MediaHeartbeatDelegate
    override fun getQoSObject(): MediaObject {
        val name = MediaPlayerService.playingPodcast.getTitle()
        // Uses the guid as the media id, whereas startSessionInternal uses videoNameId.
        val guid = MediaPlayerService.playingPodcast?.guid
        val duration = MediaPlayerService.playingPodcast.getDuration().toDouble()

        return MediaHeartbeat.createMediaObject(
            name,
            guid,
            duration,
            "podcast",
            MediaHeartbeat.MediaType.Audio
        )
    }

    override fun getCurrentPlaybackTime(): Double {
        // Converts the player's ms to seconds; it stays null if the value is unset.
        val t = MediaPlayerService.trackPlayedCurrentPosition.value
            ?.toDouble()
            ?.div(1000)

        // If we get a "useful" value set it as the last playhead
        return if ((t ?: 0.0) > 0.0) {
            // Only positive readings refresh the cache; 0 or null returns the last cached value,
            // e.g. the saved 125.0 after a restart.
            lastKnownPlayheadSec = t!!
            t
        } else {
            lastKnownPlayheadSec
        }
    }
}
