/*
 * Unsaves one video on the server and reports progress through the view model's delete status:
 * RUNNING first, then SUCCESS or FAILED.
 */
package com.raltelor.android.activity.saved.viewmodel

import androidx.appcompat.app.AppCompatActivity
import com.raltelor.android.Settings
import com.raltelor.android.activity.saved.model.VideoUnsaveRequest
import com.raltelor.android.cache.Cache
import com.raltelor.android.landingfeed.repository.Status
import com.raltelor.android.util.Util

internal suspend fun SavedFeedViewModel.deleteVideoFromApi(context: AppCompatActivity, video: Cache) {
    try {
        _deleteVideoAPIStatus.postValue(Status.RUNNING)
        // When offline, this ends as FAILED without making any network call.
        if (!Util.isOnline(context)) {
            _deleteVideoAPIStatus.postValue(Status.FAILED)
            return
        }

        // The request list holds only this video's transaction id and is sent with the stored
        // cookie setting.
        val response = savedVideoService.unsaveVideo(
            listOf(VideoUnsaveRequest(video.transactionId)),
            Settings.singleton(context)
                .getSetting("pref_cookie_string", "")
        )
        if (response.isSuccessful) {
            _deleteVideoAPIStatus.postValue(Status.SUCCESS)
        } else {
            _deleteVideoAPIStatus.postValue(Status.FAILED)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        _deleteVideoAPIStatus.postValue(Status.FAILED)
    }
}
