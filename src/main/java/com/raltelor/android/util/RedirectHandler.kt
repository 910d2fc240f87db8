package com.raltelor.android.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.raltelor.android.homescreen.views.HomeScreenActivity

/**
 * Opens a link the user was sent to. Written from its callers: after a sign-in
 * ([isFreshLogin]), the home opens under the link so that leaving the link lands there.
 */
class RedirectHandler(private val isFreshLogin: Boolean) {

    fun handleRedirect(context: Context, url: String?, openHome: Boolean) {
        val intents = mutableListOf<Intent>()
        if (openHome) {
            intents.add(
                Intent(Intent.ACTION_MAIN)
                    .setClass(context, HomeScreenActivity::class.java)
                    .putExtra("com.raltelor.android.EXTRA_FRESH_LOGIN", isFreshLogin)
            )
        }
        if (!url.isNullOrEmpty()) {
            intents.add(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        if (intents.isEmpty()) return
        if (context !is Activity) {
            intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivities(intents.toTypedArray())
    }

    /** Opens [uri] as [handleRedirect] does, without the home under it. */
    fun handleOpeningOfUrl(uri: Uri, context: Context) = handleRedirect(context, uri.toString(), false)
}
