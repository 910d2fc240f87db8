/*
 * Renders a server-driven text component as HTML inside an Android WebView hosted in Compose.
 * Properties are copied from Data at construction, while adContext is set only when Content runs.
 * Content skips invisible components and builds a modifier chain from the frame, background,
 * padding and click properties. Its AndroidView factory creates a WebView that loads the HTML from
 * buildHtmlString, after dynamic string resolution. When auto-scroll is on and a speed resolves, a
 * WebViewClient injects a scrolling script once the page loads and opens link taps in the browser.
 */
package com.welrafen.ads.serverdrivenui.components

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import com.welrafen.ads.extensions.toColor
import com.welrafen.ads.serverdrivenui.AdContext
import com.welrafen.ads.serverdrivenui.models.BackgroundSupport
import com.welrafen.ads.serverdrivenui.models.ClickSupport
import com.welrafen.ads.serverdrivenui.models.Data
import com.welrafen.ads.serverdrivenui.models.FrameSupport
import com.welrafen.ads.serverdrivenui.models.PaddingSupport
import com.welrafen.ads.serverdrivenui.models.ParsedBoolean
import com.welrafen.ads.serverdrivenui.models.ParsedNumber
import com.welrafen.ads.serverdrivenui.models.TextBaseSupport

/**
 * WebView based html renderer for the component data.
 * It will render the text as it is in the html format
 *
 */
class WebViewHtmlTextUI(protected val data: Data) : ComponentUI, FrameSupport,
    PaddingSupport, TextBaseSupport, ClickSupport, BackgroundSupport {

    /**
     * Lateinit: it is assigned at the start of Content, and reading it before the first Content
     * call throws.
     */
    override lateinit var adContext: AdContext

    /**
     * A missing width or height stays null because of the safe call, so the frame falls back to
     * unconstrained sizing.
     */
    override var width = data.width?.toInt()
    override var height = data.height?.toInt()
    override var maxWidth = data.maxWidth
    override var maxHeight = data.maxHeight
    override var paddingTop = data.paddingTop
    override var paddingBottom = data.paddingBottom
    override var paddingLeft = data.paddingLeft
    override var paddingRight = data.paddingRight
    /**
     * A null text becomes the empty string, so isEmpty and HTML building always get a non-null
     * value.
     */
    override var text = data.text.orEmpty()
    override val fontColor = data.fontColor
    override val alignment = data.alignment
    override val urlString = data.url
    override val clickAction = data.clickAction
    override val isVisible: ParsedBoolean? = data.isVisible
    override val backgroundColor = data.background

    /**
     * Together with isInlined, this is passed to buildHtmlString inside the WebView factory.
     */
    private val cssStyle = data.cssStyle
    private val isInlined: ParsedBoolean? = data.isInlined

    private val alwaysShowScrollIndicator = data.alwaysShowScrollIndicator

    //If auto-scroll enabled, we should consider auto-scroll speed,
    //otherwise let it be as normal scrolling on the HTML Text content
    private var isAutoScroll: ParsedBoolean? = data.isAutoScroll
    /**
     * Resolved with intValue and used as the setInterval delay in milliseconds, so a larger value
     * scrolls more slowly.
     */
    private val autoScrollSpeed = data.autoScrollSpeed
    override val lineHeight: ParsedNumber? = data.lineHeight


    /**
     * Returns whether or not the text content is empty.
     *
     * @return true if the text content is empty. False otherwise.
     */
    override fun isEmpty(adContext: AdContext): Boolean {
        // Text whose resolved form is empty counts as empty even when the raw text is not.
        return adContext.getDynamicAdStrings(text.orEmpty()).isEmpty()
    }

    @Composable
    override fun Content(adContext: AdContext, columnScope: ColumnScope?, rowScope: RowScope?) {
        // Stored before anything else so that every later read of the lateinit field succeeds.
        this.adContext = adContext
        // An invisible component emits nothing, so no WebView is created.
        if (!isVisible(adContext)) return

        // Order matters in Compose: background comes before padding, so the background fills the
        // padded area too.
        val modifier = Modifier.size(this)
            .background(this)
            .padding(this)
            .clickability(data, adContext)

        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // Needed for the auto-scroll script that onPageFinished evaluates.
                    settings.javaScriptEnabled = true

                    // Set initial background color
                    backgroundColor?.let {
                        // Resolved through adContext and parsed as the background modifier does; a
                        // string toColor cannot parse leaves the WebView's default background.
                        adContext.stringValue(it).toColor()?.let { color -> setBackgroundColor(color.toArgb()) }
                    }

                    //WebView handles both scrolling and auto-scrolling based on the toggle on
                    //auto_scroll property
                    loadDataWithBaseURL(
                        null,
                        adContext.getDynamicAdStrings(buildHtmlString(cssStyle, isInlined)),
                        "text/html",
                        "UTF-8",
                        null
                    )

                    // Comparing with true treats a missing flag the same as false.
                    if (alwaysShowScrollIndicator?.let { adContext.booleanValue(it) } == true) {
                        //always show scrollbar - make it visible
                        isVerticalScrollBarEnabled = true
                        isScrollbarFadingEnabled = false
                        // This draws the scrollbar over the view's edge instead of taking space
                        // from the content.
                        scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                    }
                    if (isAutoScroll?.let { adContext.booleanValue(it) } == true) {
                        // If the speed is missing or unresolved, no client is installed, so
                        // auto-scroll does not start even when the flag is true.
                        autoScrollSpeed?.let { adContext.intValue(it) }?.let { intScrollSpeed ->

                            webViewClient = object : WebViewClient() {
                                // Runs after the document has loaded, so the script can scroll it
                                // and attach listeners.
                                override fun onPageFinished(view: WebView?, url: String?) {

                                    evaluateJavascript(
                                        javaScriptToHandleScrollingOnTouch(intScrollSpeed),
                                        null
                                    )
                                    // The base class is still called after the script is
                                    // scheduled.
                                    super.onPageFinished(view, url)
                                }

                                override fun shouldOverrideUrlLoading(
                                    view: WebView?,
                                    url: String
                                ): Boolean {
                                    // Returning true stops the WebView from navigating itself, so
                                    // the tapped link opens only externally.
                                    adContext.openUrlInBrowserWithUrlString(url)
                                    return true
                                }
                            }
                        }
                    }
                }
            }, modifier = modifier
        )
    }

    /**
     * Builds the script, which scrolls one pixel per interval; for example, 20 gives about 50
     * pixels a second. The first touchstart clears the interval, so auto-scroll stops for the rest
     * of that page load.
     */
    internal fun javaScriptToHandleScrollingOnTouch(intScrollSpeed: Int): String = """
            
              var scrollIntervalId;

              function autoScroll() {
                   window.scrollBy(0, 1);
              }

              // Start auto-scrolling
              scrollIntervalId = setInterval(autoScroll, ${intScrollSpeed});

              // Function to stop auto-scrolling on touch
              function stopAutoScroll() {
                    clearInterval(scrollIntervalId);
              }

              // Attach a touch event listener to the document
              document.addEventListener('touchstart', stopAutoScroll);
        """.trimIndent()

}
