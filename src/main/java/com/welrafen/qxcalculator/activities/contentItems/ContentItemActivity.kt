package com.welrafen.qxcalculator.activities.contentItems

import android.os.Bundle
import android.view.MenuItem
import com.welrafen.qxcalculator.activities.common.QxMDActivity
import com.welrafen.qxcalculator.extensions.toHtmlOptionalString
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem
import com.welrafen.qxcalculator.omniture.IOmnitureListener

/**
 * A screen of one content item (the KEY_EXTRA_CONTENT_ITEM extra), titled with its name; its analytics go to
 * the host's [iOmnitureListener]. Written from the calculator screens that extend it (the SDK's base is absent).
 */
open class ContentItemActivity : QxMDActivity() {

    lateinit var contentItem: ContentItem
    var iOmnitureListener: IOmnitureListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentItem = (savedInstanceState ?: intent.extras)?.getSerializable(KEY_EXTRA_CONTENT_ITEM) as? ContentItem ?: ContentItem()
        title = contentItem.name.toHtmlOptionalString
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(KEY_EXTRA_CONTENT_ITEM, contentItem)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val KEY_EXTRA_CONTENT_ITEM = "ContentItemActivity.KEY_EXTRA_CONTENT_ITEM"
    }
}
