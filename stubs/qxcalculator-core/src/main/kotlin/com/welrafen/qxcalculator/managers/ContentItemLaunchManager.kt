// Stand-in for the calculator SDK's launcher of content items (absent from the tree): hands the item, with
// the given extras, to the host's LaunchQxCallback, which opens it in the host's calculator screen. Without
// a callback it opens the item in the SDK's own calculator screen (CalculatorActivity, in the calculator part).
package com.welrafen.qxcalculator.managers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.welrafen.qxcalculator.LaunchQxCallback
import com.welrafen.qxcalculator.model.db.DBContentItem

class ContentItemLaunchManager private constructor() {

    fun launchContentItem(contentItem: DBContentItem, activity: Activity, callback: LaunchQxCallback?, extras: Bundle?) {
        if (callback == null) {
            activity.startActivity(
                Intent().setClassName(activity, "com.welrafen.qxcalculator.activities.contentItems.CalculatorActivity")
                    .putExtras(extras ?: Bundle()).putExtra("ContentItemActivity.KEY_EXTRA_CONTENT_ITEM", contentItem)
            )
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
