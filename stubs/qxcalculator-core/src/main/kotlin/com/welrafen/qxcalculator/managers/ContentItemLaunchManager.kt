// Stand-in for the calculator SDK's launcher of content items (absent from the tree): hands the item, with
// the given extras, to the host's LaunchQxCallback, which opens it in the host's calculator screen. Without
// a callback it opens nothing (the SDK's own screens are not in the tree).
package com.welrafen.qxcalculator.managers

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.welrafen.qxcalculator.LaunchQxCallback
import com.welrafen.qxcalculator.model.db.DBContentItem

class ContentItemLaunchManager private constructor() {

    fun launchContentItem(contentItem: DBContentItem, activity: Activity, callback: LaunchQxCallback?, extras: Bundle?) {
        if (callback == null) {
            Log.w("ContentItemLaunchManager", "No host callback to open ${contentItem.identifier} from ${activity.localClassName}")
            return
        }
        callback.openQxItem(contentItem, extras ?: Bundle())
    }

    companion object {
        private val instance = ContentItemLaunchManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
