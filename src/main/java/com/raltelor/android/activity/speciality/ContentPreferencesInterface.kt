/*
 * Callback through which a list row reports the content preference the user tapped.
 */
package com.raltelor.android.activity.speciality

import com.raltelor.android.db.model.FeedMasters

interface ContentPreferencesInterface {
    fun onContentPreferenceSelected(contentPreference: FeedMasters)
}
