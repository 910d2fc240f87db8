/*
 * Shows the content item's more-information sections in a vertical scroll, each as a heading over
 * a body, both parsed from HTML.
 */
package com.welrafen.qxcalculator.activities.contentItems

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.welrafen.qxcalculator.extensions.toHtmlParsedOptionalString

/** An item's more-information sections: each title over its text. Written from its caller (the calculator screen). */
class MoreInfoMultiSectionActivity : ContentItemActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sections = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        // With no sections, the screen is an empty scroll view.
        for (section in contentItem.moreInfoSections) {
            sections.addView(TextView(this).apply { text = section.title.toHtmlParsedOptionalString; textSize = 18f })
            sections.addView(TextView(this).apply { text = section.text.toHtmlParsedOptionalString; setPadding(0, 8, 0, 24) })
        }
        // A ScrollView takes a single child, so the sections are wrapped in the LinearLayout.
        setContentView(ScrollView(this).apply { addView(sections) })
    }
}
