package com.raltelor.android.activity.videoArticle.config

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import javax.inject.Inject

/**
 * Parses VideoSaveConfigScript from JSON using Gson
 */
class VideoSaveConfigParser @Inject constructor(
    private val gson: Gson
) {
    /**
     * Parse VideoSaveConfigScript from JSON string
     *
     * @param jsonString JSON string representation of VideoSaveConfigScript
     * @return Result<VideoSaveConfigScript> Success with parsed config or Failure with Throwable
     */
    fun parse(jsonString: String): Result<VideoSaveConfigScript> {
        return runCatching {
            // Any Gson failure is reported to Crashlytics and rethrown wrapped, so runCatching
            // returns a failure holding VideoSaveConfigParseException.
            try {
                gson.fromJson(jsonString, VideoSaveConfigScript::class.java)
            } catch (e: Exception) {
                // Record the original exception before wrapping so Crashlytics sees the real
                // cause.
                FirebaseCrashlytics.getInstance().recordException(e)
                // Wrap parse errors in VideoSaveConfigParseException
                throw VideoSaveConfigParseException("Failed to parse video save config", e)
            }
        }
    }
}
