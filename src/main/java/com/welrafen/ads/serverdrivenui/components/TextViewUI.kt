package com.welrafen.ads.serverdrivenui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.welrafen.ads.compose.ui.AutoResizeText
import com.welrafen.ads.extensions.hasHtmlTags
import com.welrafen.ads.serverdrivenui.AdContext
import com.welrafen.ads.serverdrivenui.models.BackgroundSupport
import com.welrafen.ads.serverdrivenui.models.BorderSupport
import com.welrafen.ads.serverdrivenui.models.ClickSupport
import com.welrafen.ads.serverdrivenui.models.Data
import com.welrafen.ads.serverdrivenui.models.FrameSupport
import com.welrafen.ads.serverdrivenui.models.PaddingSupport
import com.welrafen.ads.serverdrivenui.models.TextViewSupport
import de.charlex.compose.HtmlText

/**
 * TextView is a UI element that can be used to display the text in the ad component. This will be
 * useful while showing the dynamic text in the ad component. Custom font styles can be applied in
 * order to change the font which will be displayed in the UI, with the help of this component user
 * can apply different styling in text components
 *
 * @property data The data to be used for creating the TextView.
 * @property width The width of the TextView.
 * @property height The height of the TextView.
 * @property paddingTop The top padding of the TextView.
 * @property paddingBottom The bottom padding of the TextView.
 * @property paddingLeft The left padding of the TextView.
 * @property paddingRight The right padding of the TextView.
 * @property maxWidth The maximum width of the TextView.
 * @property maxHeight The maximum height of the TextView.
 * @property text The text to be displayed in the TextView.
 * @property urlString The URL to be opened when the TextView is clicked.
 * @property fontColor The color of the text.
 * @property fontSize The size of the text.
 * @property minFontSize The minimum size of the text.
 * @property fontFamily The font family of the text.
 * @property fontWeight The weight of the text.
 * @property lineHeight The line height of the text.
 * @property alignment The alignment of the text.
 * @property isItalic A boolean value that indicates whether the text is italic.
 * @property isBold A boolean value that indicates whether the text is bold.
 * @property isUnderlined A boolean value that indicates whether the text is underlined.
 * @property backgroundColor The background color of the TextView.
 * @property maxLines The maximum number of lines the TextView can display.
 * @property borderWidth The width of the border around the TextView.
 * @property borderColor The color of the border around the TextView.
 * @property cornerRadius The corner radius of the border around the TextView.
 */
internal open class TextViewUI(protected val data: Data) :
    ComponentUI,
    FrameSupport,
    PaddingSupport,
    TextViewSupport,
    BackgroundSupport,
    ClickSupport,
    BorderSupport {

    /**
     * toInt truncates toward zero, so a width of 12.7 becomes 12.
     */
    override var width: Int? = data.width?.toInt()
    override var height: Int? = data.height?.toInt()

    override var paddingTop: Float? = data.paddingTop
    override var paddingBottom: Float? = data.paddingBottom
    override var paddingLeft: Float? = data.paddingLeft
    override var paddingRight: Float? = data.paddingRight

    override var maxWidth: Float? = data.maxWidth
    override var maxHeight: Float? = data.maxHeight

    override val text = data.text.orEmpty()
    override val urlString: String? = data.url
    override val fontColor = data.fontColor
    override val fontSize = data.fontSize
    override val minFontSize = data.minFontSize
    override val fontFamily = data.fontFamily
    override val fontWeight = data.fontWeight
    override val lineHeight = data.lineHeight
    override val alignment = data.alignment
    override val isItalic = data.isItalic
    override val isBold = data.isBold
    override val isUnderlined = data.isUnderlined
    override val backgroundColor = data.background
    override val maxLines = data.maxLines
    override lateinit var adContext: AdContext
    override val clickAction = data.clickAction
    override val borderWidth = data.borderWidth
    override val borderColor = data.borderColor
    /**
     * The corner radius is truncated the same way, so 4.9 becomes 4.
     */
    override val cornerRadius = data.cornerRadius?.toInt()

    override val isVisible = data.isVisible
    override val letterSpacing = data.letterSpacing

    @Composable
    override fun Content(adContext: AdContext, columnScope: ColumnScope?, rowScope: RowScope?) {
        // The lateinit adContext is assigned before the visibility check, so it is set even for
        // hidden views. Reading it before the first Content call throws
        // UninitializedPropertyAccessException.
        this.adContext = adContext
        // Hidden text returns here, so no appear event is reported for it.
        if (!isVisible(adContext)) return

        // HTML detection runs on the raw text before dynamic strings are substituted. Tags that
        // only appear after substitution therefore go through AutoResizeText.
        val hasHtmlTags = this.text?.hasHtmlTags() == true
        // Null text is rendered as an empty string rather than skipped.
        val text = text ?: ""

        if (hasHtmlTags) {
            // This branch passes neither a border modifier nor minFontSize. Border settings and
            // font shrinking have no effect on HTML text.
            HtmlText(
                Modifier.size(this).background(this).clickability(data, adContext).padding(this),
                adContext.getDynamicAdStrings(text),
                color = fontColor(),
                fontSize = fontSize(),
                fontStyle = fontStyle(),
                fontWeight = fontWeight(),
                fontFamily = fontFamily(),
                letterSpacing = letterSpacing(),
                textDecoration = textDecoration(),
                textAlign = textAlign(),
                lineHeight = lineHeight(),
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines()
            )
        } else {
            // The nesting order is size, background, border, click, then padding. Reordering
            // changes whether the padding lies inside the background, border and click area.
            AutoResizeText(
                adContext.getDynamicAdStrings(text),
                Modifier.size(this).background(this).border(this).clickability(data, adContext).padding(this),
                fontSize(),
                minFontSize(),
                fontColor(),
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines(),
                fontWeight = fontWeight(),
                fontStyle = fontStyle(),
                lineHeight = lineHeight(),
                fontFamily = fontFamily(),
                letterSpacing = letterSpacing(),
                textAlign = textAlign(),
                textDecoration = textDecoration(),
            )
        }
        // This is reached for every visible text, including empty text. Only the early return
        // above suppresses the event.
        LaunchedEffect(data) {
            adContext.onAppearEvent(data)
        }
    }

    /**
     * Only an empty string counts as empty. Null text is not treated as empty, although it renders
     * as "".
     */
    override fun isEmpty(adContext: AdContext): Boolean {
        return text?.isEmpty() == true
    }
}
