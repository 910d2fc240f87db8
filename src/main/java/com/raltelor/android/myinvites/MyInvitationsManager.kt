package com.raltelor.android.myinvites

import android.content.Context
import android.content.SharedPreferences

/**
 * The user's open invitations, kept in the app's preferences (written for the build from its callers:
 * the hub's invitation badge).
 */
class MyInvitationsManager private constructor(private val prefs: SharedPreferences) {

    /** The badge shows while the stored count of open invitations is above zero. */
    fun shouldShowInvitationBadge(): Boolean = prefs.getInt(KEY_OPEN_INVITATIONS, 0) > 0

    /** The stored count of open invitations; 0 before one was stored. */
    val openInvitations: Int
        get() = prefs.getInt(KEY_OPEN_INVITATIONS, 0)

    /** Stores the count of open invitations. */
    fun updateOpenInvitations(count: Int) {
        prefs.edit().putInt(KEY_OPEN_INVITATIONS, count).apply()
    }

    /** Records when the user last opened their invitations. */
    fun updateLastViewedInvitation() {
        prefs.edit().putLong(KEY_LAST_VIEWED, System.currentTimeMillis()).apply()
    }

    /**
     * Refreshes the stored count from the open-invitations service. The service's address (GetOpenMyInvitationsCount's)
     * is not in the first commit, so no request is made and the stored count stays as it is.
     */
    fun fetchOpenInvitations() {
    }

    companion object {
        private const val PREFS = "my_invitations"
        private const val KEY_OPEN_INVITATIONS = "open_invitations"
        private const val KEY_LAST_VIEWED = "last_viewed"

        /** Android keeps one preferences object per file, so each call reads the same stored state. */
        /** The count of open invitations in the invitations service's answer. */
        @JvmStatic
        fun getOpenMyInvitationsCount(result: org.json.JSONObject): Int = result.optInt("count")

        @JvmStatic
        fun get(context: Context): MyInvitationsManager =
            MyInvitationsManager(context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE))
    }
}
