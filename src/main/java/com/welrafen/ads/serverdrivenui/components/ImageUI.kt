/*
 * Renders a server-described image component inside a box. Layout, style, click and visibility
 * values are copied from Data into the support interfaces' properties when the object is built,
 * and Content builds its modifier chain from them. Content returns early when the component is
 * hidden or isEmpty finds no resolved URL or image key. Otherwise it shows a bundled placeholder
 * in inspection mode, or loads the image asynchronously with a loading slot and reports an appear
 * event. adContext is lateinit and is assigned only at the start of Content, so reading it before
 * the first composition throws.
 */
package com.welrafen.ads.serverdrivenui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import coil.compose.SubcomposeAsyncImage
import com.welrafen.ads.R
import com.welrafen.ads.compose.ui.CircularLoadingIndicator
import com.welrafen.ads.extensions.isPositiveAndNotNull
import com.welrafen.ads.serverdrivenui.AdContext
import com.welrafen.ads.serverdrivenui.models.BackgroundSupport
import com.welrafen.ads.serverdrivenui.models.BorderSupport
import com.welrafen.ads.serverdrivenui.models.ClickAction
import com.welrafen.ads.serverdrivenui.models.ClickSupport
import com.welrafen.ads.serverdrivenui.models.Data
import com.welrafen.ads.serverdrivenui.models.FrameSupport
import com.welrafen.ads.serverdrivenui.models.ImageSupport
import com.welrafen.ads.serverdrivenui.models.JAlignment
import com.welrafen.ads.serverdrivenui.models.PaddingSupport

internal class ImageUI(
    private val data: Data
) : ComponentUI,
    FrameSupport,
    PaddingSupport,
    BackgroundSupport,
    ImageSupport,
    BorderSupport,
    ClickSupport {

    /**
     * Reassigned on every composition, so it always holds the context passed to the most recent
     * Content call.
     */
    override lateinit var adContext: AdContext

    override var width: Int? = data.width?.toInt()
    override var height: Int? = data.height?.toInt()

    override var paddingTop: Float? = data.paddingTop
    override var paddingBottom: Float? = data.paddingBottom
    override var paddingLeft: Float? = data.paddingLeft
    override var paddingRight: Float? = data.paddingRight

    override var maxWidth: Float? = data.maxWidth
    override var maxHeight: Float? = data.maxHeight

    override val backgroundColor: String? = data.background
    override val tintColor: String? = data.tintColor
    override val urlString: String? = data.url
    override val alignment: JAlignment? = data.alignment
    override val borderColor: String? = data.borderColor
    override val borderWidth: Float? = data.borderWidth
    override val cornerRadius: Int? = data.cornerRadius?.toInt()

    override val clickAction: ClickAction? = data.clickAction

    override val isVisible = data.isVisible
    override val imageKey: String? = data.imageKey

    @Composable
    override fun Content(
        adContext: AdContext,
        columnScope: ColumnScope?,
        rowScope: RowScope?
    ) {
        this.adContext = adContext

        // Returning here emits nothing at all, including the appear event, so a hidden or empty
        // image leaves no space in the layout.
        if (!this.isVisible(adContext) || this.isEmpty(adContext)) return

        val modifier = Modifier.background(this).border(this).cornerRadius(this).padding(this)

        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // In inspection mode the URL is never loaded and no appear event is sent.
            if (LocalInspectionMode.current) {
                Preview()
            } else {
                SubcomposeAsyncImage(
                    model = imageModel(
                        context = LocalContext.current
                    ),
                    contentDescription = "",
                    contentScale = contentScale(),
                    modifier = Modifier
                        .size(this@ImageUI)
                        .fillMaxWidth()
                        .clickability(data, adContext),
                    colorFilter = colorFilter(),
                    alignment = alignImage(),
                    loading = {
                        CircularLoadingIndicator(enableLoadingIndicator())
                    }
                )

                // Runs once when this branch enters the composition, not after the image finishes
                // loading, and never in inspection mode.
                LaunchedEffect(data) {
                    // Keyed on data, so recomposing with the same data instance does not report
                    // again, while a new data instance reruns the effect.
                    adContext.onAppearEvent(data)
                }
            }
        }
    }

    /**
     * The URL takes precedence over the image key. If urlString is non-null, the result depends
     * only on its resolved value and imageKey is ignored. A null or empty resolved string counts
     * as empty, and with both fields null nothing is rendered.
     */
    override fun isEmpty(adContext: AdContext): Boolean {
        urlString?.let {
            val string = adContext.stringValue(urlString.orEmpty())
            return string.isNullOrEmpty()
        }

        imageKey?.let {
            val string = adContext.stringValue(imageKey.orEmpty())
            return string.isNullOrEmpty()
        }

        return true
    }

    // The indicator is shown unless both sizes are known and neither exceeds 200.
    private fun enableLoadingIndicator(): Boolean {
        // Worked cases: height 150 and width 100 give false; height 150 with width 300 or null
        // gives true; height 250 gives true without checking width.
        height?.let {
            if (it.isPositiveAndNotNull() && it > 200) {
                return true
            }

            width?.let { width ->
                return width.isPositiveAndNotNull() && width > 200
            }
        }

        return true
    }

    /**
     * Draws a fixed drawable with the component's size and padding, but without background,
     * border, tint or click handling.
     */
    @Composable
    fun Preview() {
        Image(
            modifier = Modifier.size(this).padding(this).fillMaxWidth(),
            painter = painterResource(R.drawable.ic_photo_24dp),
            contentDescription = "",
            contentScale = ContentScale.FillWidth
        )
    }
}
