/*
 * Events the bucket search UI emits; its only case opens a content item with a Bundle.
 */
package com.raltelor.android.search.ui.event

import android.os.Bundle
import com.welrafen.qxcalculator.model.db.DBContentItem

sealed class BucketSearchEvent {

    data class OpenQxItem(
        val contentItem: DBContentItem,
        val bundle: Bundle
    ): BucketSearchEvent()
}
