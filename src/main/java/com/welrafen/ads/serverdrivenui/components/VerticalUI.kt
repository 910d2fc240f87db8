/*
 * Builds a vertical container from server Data by copying its layout, style, click and visibility
 * fields into the support interfaces' properties at construction, and by mapping child Data
 * through transform. Content stores the AdContext and stops if isVisible evaluates false.
 * Otherwise it chains the size, background, border, click and padding modifiers and lays the
 * children out in a Column, using arrangement and alignment from those properties. An appear event
 * for the data is then sent to the context.
 */
package com.welrafen.ads.serverdrivenui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.welrafen.ads.serverdrivenui.AdContext
import com.welrafen.ads.serverdrivenui.models.BackgroundSupport
import com.welrafen.ads.serverdrivenui.models.BorderSupport
import com.welrafen.ads.serverdrivenui.models.ClickAction
import com.welrafen.ads.serverdrivenui.models.ClickSupport
import com.welrafen.ads.serverdrivenui.models.ContainerSupport
import com.welrafen.ads.serverdrivenui.models.Data
import com.welrafen.ads.serverdrivenui.models.JAlignment
import com.welrafen.ads.serverdrivenui.models.ParsedBoolean
import com.welrafen.ads.serverdrivenui.models.ParsedNumber

internal class VerticalUI(private val data: Data) : ComponentUI,
    ContainerSupport,
    BackgroundSupport,
    BorderSupport,
    ClickSupport {

    override var width: Int? = data.width?.toInt()
    override var height: Int? = data.height?.toInt()
    override var weight: Float? = data.weight
    override var paddingTop: Float? = data.paddingTop
    override var paddingBottom: Float? = data.paddingBottom
    override var paddingLeft: Float? = data.paddingLeft
    override var paddingRight: Float? = data.paddingRight
    override var maxWidth: Float? = data.maxWidth
    override var maxHeight: Float? = data.maxHeight
    override val backgroundColor: String? = data.background
    override val spacing: ParsedNumber? = data.spacing
    override val alignment: JAlignment? = data.alignment

    /**
     * Children are converted once, here, and a null list becomes an empty one.
     */
    override val components: List<ComponentUI> =
        data.components?.map { transform(it) } ?: listOf()

    override var borderWidth: Float? = data.borderWidth
    override var borderColor: String? = data.borderColor
    override val urlString: String? = data.url
    override val cornerRadius: Int? = data.cornerRadius?.toInt()
    override val clickAction: ClickAction? = data.clickAction
    override val isVisible: ParsedBoolean? = data.isVisible

    /**
     * Set at the start of each Content call, so reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var adContext: AdContext

    override fun isEmpty(adContext: AdContext): Boolean {
        // Starting from true, an empty child list counts as empty. For children [emptyA,
        // placeholder], the fold gives true && true, then true && false, which is false.
        return components.fold(true) { acc, ui -> acc && ui.isEmpty(adContext) }
    }

    @Composable
    override fun Content(
        adContext: AdContext,
        columnScope: ColumnScope?,
        rowScope: RowScope?
    ) {

        // This is assigned before the visibility check, so it is set even when nothing is drawn.
        this.adContext = adContext

        if (!isVisible(adContext)) return

        // Padding comes last in the chain, so the background, border and click area all cover the
        // padded space.
        val modifier = Modifier.size(this)
            .background(this)
            .border(this)
            .clickability(data, adContext)
            .padding(this)

            Column(modifier,
            verticalArrangement = verticalArrangement(),
            horizontalAlignment = horizontalAlignment()
            ) {
                // Children receive the new Column's scope, not the column scope this component was given
                components.forEach { it.Content(adContext, this, null) }
            }

        // Keyed on data, so this fires when the visible Column first enters composition and again
        // only if data changes. A hidden return above skips it.
        LaunchedEffect(data) {
            adContext.onAppearEvent(data)
        }
    }

}
