package com.raltelor.android.aitopicsfeed.util

import android.app.PendingIntent
import android.content.Context
import com.raltelor.android.R
import com.raltelor.android.Settings
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.util.ShareUtil
import com.welrafen.wbmdcommons.receivers.ShareDataObservable
import com.welrafen.wbmdcommons.receivers.ShareReceiver
import com.welrafen.wbmdcommons.utils.Util
import java.util.Observer

/**
 * Utility for building share sheets for AI Topics articles.
 * Builds the share URL, registers the share receiver and observer, and starts the share.
 */
object AITopicShareUtil {

    /**
     * Fallback used when no specialty is stored or the stored value is not a number.
     */
    private const val DEFAULT_SPECIALTY_ID = 17

    /**
     * Opens the platform share sheet for an AI Topic article.
     */
    fun openShareSheet(context: Context, topicId: Long, title: String, observer: Observer) {
        val shareUrl = context.getString(
            R.string.ai_topics_share_url,
            getUserSpecialtyId(context),
            topicId
        )
        val shareReceiver = ShareReceiver()
        val pendingIntent: PendingIntent = shareReceiver.createPendingIntent(context)
        // The observer is registered before the share sheet opens, so it is in place when a share
        // result is reported.
        ShareDataObservable.addObserver(observer)
        Util.share(
            context,
            shareUrl,
            title,
            ShareUtil.getShareTitle(context, title),
            "",
            pendingIntent
        )
    }

    /**
     * Parses the stored specialty text; a value such as "abc" falls back to 17.
     */
    fun getUserSpecialtyId(context: Context): Int {
        return Settings.singleton(context)
            .getSetting(UserProfileProvider.getUserSpecialityIDKey(context), DEFAULT_SPECIALTY_ID.toString())
            ?.toIntOrNull() ?: DEFAULT_SPECIALTY_ID
    }
}
