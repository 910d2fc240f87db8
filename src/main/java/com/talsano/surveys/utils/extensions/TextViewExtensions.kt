/*
 * Extension helpers for text widgets in survey screens. They show or hide a view depending on
 * whether its text is blank, render HTML through HtmlTextUtil with tappable links, style question
 * options by selection state, and keep a scrolling EditText from losing its touches to a scrolling
 * parent.
 */
package com.talsano.surveys.utils.extensions

import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.talsano.surveys.R
import com.talsano.surveys.entities.survey.theme.ColorScheme
import com.talsano.surveys.presentation.theming.FontProvider
import com.talsano.surveys.presentation.theming.FontType
import com.talsano.surveys.utils.HtmlTextUtil

internal fun TextView.setTextOrHide(text: String?) {
    // Null, empty or whitespace-only text hides the view, but the text is still assigned either
    // way.
    visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    this.text = text
}

internal fun TextView.setHtmlTextOrHide(text: String, fontConfig: HtmlTextUtil.FontConfig?) {
    // Blankness is checked on the raw HTML, so markup with no visible text, such as an empty
    // paragraph tag, keeps the view visible.
    visibility = if (text.isBlank()) View.GONE else View.VISIBLE
    this.text = HtmlTextUtil.getStyledText(text, fontConfig)
    isClickable = true
    linksClickable = true
    movementMethod = LinkMovementMethod.getInstance()
}

internal fun TextView.setHtmlTextColor(color: Int) {
    setTextColor(color)
    setLinkTextColor(color)
}

internal fun TextView.applyQuestionOptionStyle(isSelected: Boolean, colorScheme: ColorScheme, fontProvider: FontProvider) {
    if (isSelected) {
        TextViewCompat.setTextAppearance(this, R.style.Widget_Talsano_QuestionOption_Text_Micro_Selected)
        // The typeface is set after the text appearance so the appearance cannot override the
        // provided font.
        typeface = fontProvider.provideFont(context, FontType.SEMIBOLD)
    } else {
        TextViewCompat.setTextAppearance(this, R.style.Widget_Talsano_QuestionOption_Text_Micro)
        typeface = fontProvider.provideFont(context, FontType.MEDIUM)
    }
    setTextColor(colorScheme.answer)
}

/**
 * Enables scrolling within an EditText regardless of parent scrollviews.
 * While the content can scroll in either direction, the parent is prevented
 * from intercepting touch events until the touch ends or is cancelled.
 */
internal fun EditText.allowInnerScrolling() {
    setOnTouchListener { _, event ->
        val hasScrollableContent = canScrollVertically(-1) || canScrollVertically(1)
        val isTouchEnded = event.actionMasked == MotionEvent.ACTION_UP ||
                event.actionMasked == MotionEvent.ACTION_CANCEL

        // Interception stays blocked only while the content can scroll and the touch is ongoing.
        // On UP or CANCEL it is released again.
        parent?.requestDisallowInterceptTouchEvent(hasScrollableContent && !isTouchEnded)
        // Returning false lets the EditText still handle the event itself.
        false
    }
}
