// Stand-in for the calculator SDK's launch callback (its core is absent from the tree): the host that
// launches a calculator hands one in, and the launch (ContentItemLaunchManager) hands it the item to open.
package com.welrafen.qxcalculator

import android.os.Bundle
import com.welrafen.qxcalculator.model.db.DBContentItem

interface LaunchQxCallback {
    /** Open [contentItem] in the host's screen, with [bundle] as its extras. */
    fun openQxItem(contentItem: DBContentItem, bundle: Bundle)
}
