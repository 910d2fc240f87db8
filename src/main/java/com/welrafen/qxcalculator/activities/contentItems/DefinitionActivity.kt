package com.welrafen.qxcalculator.activities.contentItems

import android.os.Bundle
import android.view.Menu
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.welrafen.qxcalculator.R
import com.welrafen.qxcalculator.extensions.toHtmlParsedOptionalString

/**
 * A definition item: its text sections, each title over its text, with the save and share menu. Written from
 * the screen that extends it (the SDK's base is absent).
 */
open class DefinitionActivity : ContentItemActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sections = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        for (section in contentItem.moreInfoSections) {
            sections.addView(TextView(this).apply { text = section.title.toHtmlParsedOptionalString; textSize = 18f })
            sections.addView(TextView(this).apply { text = section.text.toHtmlParsedOptionalString; setPadding(0, 8, 0, 24) })
        }
        setContentView(ScrollView(this).apply { addView(sections) })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.calc_menu, menu)
        menu.findItem(R.id.action_more_info).isVisible = false
        return true
    }
}
