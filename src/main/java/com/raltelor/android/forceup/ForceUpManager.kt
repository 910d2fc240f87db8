package com.raltelor.android.forceup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import com.raltelor.android.analytics.remoteconfig.RemoteConfig

/**
 * Forced update: an installed version older than the lowest version the app's remote config
 * allows must be updated before the app is used. Written from its caller (sign-in); the minimum
 * is read from remote config, where an absent value (0) requires nothing.
 */
class ForceUpManager {

    fun initializeForceup(activity: Activity) {
        val minVersionCode = RemoteConfig().mFirebaseRemoteConfig.getLong(MIN_VERSION_CODE_KEY)
        val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
        if (PackageInfoCompat.getLongVersionCode(packageInfo) < minVersionCode) {
            // The store page opens and the app's screens close.
            activity.applicationContext.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            activity.finishAffinity()
        }
    }

    companion object {
        const val MIN_VERSION_CODE_KEY = "forceUpMinVersionCode_Android"
    }
}
