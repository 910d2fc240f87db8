/*
 * Builds a share link for a podcast show or episode, opens the system share chooser with it, and
 * reports what the chooser sends back. sharePodcast registers this instance on ShareDataObservable
 * and then launches the chooser with the ShareReceiver PendingIntent as its callback. update sends
 * a "share" action call when it receives a String, then unregisters. A single instance holds the
 * application context, so it can start activities from outside any Activity.
 */
package com.welrafen.podcasts.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.welrafen.ads.utils.SingletonHolder
import com.welrafen.podcasts.R
import com.welrafen.wbmdcommons.receivers.ShareDataObservable
import com.welrafen.wbmdcommons.receivers.ShareReceiver

import java.util.Observable
import java.util.Observer

class PodcastShareUtil private constructor(context: Context) : Observer {

    /**
     * The application context is kept so the long-lived singleton does not hold on to a
     * shorter-lived caller context.
     */
    private val context: Context = context.applicationContext

    companion object : SingletonHolder<PodcastShareUtil, Context>(::PodcastShareUtil)

    fun sharePodcast(mediaType: ShareType, showId: String, episodeId: String? = null) {
        /**
         * Registration must happen before the chooser opens so the later notification reaches
         * update, which removes this observer again.
         */
        ShareDataObservable.addObserver(this)
        val shareReceiver = ShareReceiver().createPendingIntent(context)
        share(createLink(mediaType, showId, episodeId), shareReceiver)
    }

    /**
     * Wraps the fixed link base, campaign values and the deep link into a PodcastShareLink and
     * returns the string its build produces.
     */
    fun createLink(mediaType: ShareType, showId: String, episodeId: String? = null) =
        PodcastShareLink(
            "https://app.onelink.example/U6kk?",
            "Share_Podcast_App",
            "https://www.app.example/public/mobileapp?pid=App_footer&c=FooterIcon",
            mediaType.toCValue,
            getDeepLink(mediaType, showId, episodeId),
        ).build()

    private fun getDeepLink(mediaType: ShareType, showId: String, episodeId: String? = null) =
        when (mediaType) {
            ShareType.Show -> "exampleapp://host?url=podcast://$showId"
            ShareType.Episode -> "exampleapp://host?url=podcast://$showId/$episodeId"
        }

    private fun share(link: String, pendingIntent: PendingIntent?) {
        val linkUrl = link.getToSecureProtocol()!!
        val shareLinkMessage = context.getString(R.string.podcast_subject)
        // The chooser has no title, and its IntentSender, when present, is fired once the user
        // picks a target.
        val chooser = Intent.createChooser(
            getSendIntent(linkUrl, shareLinkMessage),
            null,
            pendingIntent?.intentSender
        )
        // This flag is needed because the chooser is started from the application context rather
        // than an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    private fun getSendIntent(url: String, subject: String): Intent {
        return Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(
                Intent.EXTRA_TEXT,
                context.getString(R.string.shared_via, url)
            )
            type = "text/plain"
        }
    }

    @Deprecated("Deprecated in Java")
    override fun update(observable: Observable?, arg: Any?) {
        // Notifications from any other Observable are ignored, and this observer stays registered
        // in that case.
        if (observable is ShareDataObservable) {
            if (arg is String) {
                PodcastOmnitureHelper().sendOmnitureActionCall(
                    "share",
                    arg
                )
            }
            ShareDataObservable.deleteObserver(this)
        }
    }
}
