package com.raltelor.android.util

import android.content.Context
import com.raltelor.android.R

/**
 * Share helpers of the app, written from their callers (the AI topics share sheet): only
 * [getShareTitle].
 */
object ShareUtil {

    /** The subject a shared item carries in mail apps: the app's name, then [title]. */
    fun getShareTitle(context: Context, title: String?): String =
        listOfNotNull(context.getString(R.string.raltelor_app_name), title?.takeIf { it.isNotBlank() })
            .joinToString(": ")
}
