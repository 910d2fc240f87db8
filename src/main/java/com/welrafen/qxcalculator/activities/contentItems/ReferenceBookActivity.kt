package com.welrafen.qxcalculator.activities.contentItems

import android.os.Bundle
import android.view.Menu
import android.webkit.WebView
import com.welrafen.qxcalculator.R
import com.welrafen.qxcalculator.managers.FileHelper
import com.welrafen.qxcalculator.omniture.OmnitureInfo

/**
 * A reference-book item: its page (the item's source: a web address or a page beside its resources), with the
 * save and share menu; its page view goes to the host's [iOmnitureListener]. Written from the screen that
 * extends it (the SDK's base is absent).
 */
open class ReferenceBookActivity : ContentItemActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = WebView(this)
        setContentView(page)
        val source = contentItem.moreInfoSource
        page.loadUrl(if (source.startsWith("http")) source else "file://" + FileHelper.getInstance().getResourceFolderPathForContentItem(contentItem) + source)
    }

    override fun onResume() {
        super.onResume()
        iOmnitureListener?.sendOmniturePageView(
            OmnitureInfo.Builder().pageNames(listOf("calc", contentItem.identifier)).channel("calc").build()
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.calc_menu, menu)
        menu.findItem(R.id.action_more_info).isVisible = false
        return true
    }
}
