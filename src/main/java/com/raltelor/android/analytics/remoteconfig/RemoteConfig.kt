package com.raltelor.android.analytics.remoteconfig

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's view of Firebase Remote Config: screens read their flags and JSON configs from
 * [mFirebaseRemoteConfig]; [fetchAndActivate] refreshes them and tells the screens that wait for
 * them ("remote_config_fetched").
 */
class RemoteConfig {

    val mFirebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Fetches and activates the latest values, then broadcasts [ACTION_FETCHED] locally whether
     * the fetch succeeded or not (the values in force are then the last activated, or defaults).
     */
    fun fetchAndActivate(context: Context) {
        val appContext = context.applicationContext
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener {
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent(ACTION_FETCHED))
        }
    }

    companion object {
        const val ACTION_FETCHED = "remote_config_fetched"
    }
}
