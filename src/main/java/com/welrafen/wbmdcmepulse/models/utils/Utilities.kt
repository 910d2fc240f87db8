package com.welrafen.wbmdcmepulse.models.utils

import android.content.Context

/**
 * CME helpers, written from their callers (the app's AI search helper): only [getCMEUrl].
 */
object Utilities {

    /** Education articles live on the CME site (the activity tracker's host) under viewarticle. */
    private const val CME_ARTICLE_URL = "https://www.raltelor.org/viewarticle/"

    /** The web address of the CME activity [contentId]. */
    @JvmStatic
    fun getCMEUrl(context: Context, contentId: String): String = CME_ARTICLE_URL + contentId
}
