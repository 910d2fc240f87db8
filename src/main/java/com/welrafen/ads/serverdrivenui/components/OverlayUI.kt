/*
 * Draws a group of child components in a Box that is raised above its siblings with zIndex 1.
 * Size, background, padding, spacing and alignment come from the same data object. Content stores
 * the AdContext, checks visibility, builds the Box modifier from this component and renders each
 * child with no column or row scope. After drawing, it reports an appear event. isEmpty counts the
 * overlay as empty when every child is empty.
 */
package com.welrafen.ads.serverdrivenui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.welrafen.ads.serverdrivenui.AdContext
import com.welrafen.ads.serverdrivenui.models.BackgroundSupport
import com.welrafen.ads.serverdrivenui.models.ContainerSupport
import com.welrafen.ads.serverdrivenui.models.Data
import com.welrafen.ads.serverdrivenui.models.JAlignment
import com.welrafen.ads.serverdrivenui.models.ParsedBoolean
import com.welrafen.ads.serverdrivenui.models.ParsedNumber

internal class OverlayUI(private val data: Data) :
    ComponentUI, ContainerSupport, BackgroundSupport {

    override lateinit var adContext: AdContext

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
     * Child components are converted once, when the overlay is built. A missing list becomes
     * empty, so later loops never deal with null.
     */
    override val components: List<ComponentUI> = data.components?.map { it.transform() } ?: emptyList()

    override val isVisible: ParsedBoolean? = data.isVisible

    override fun isEmpty(adContext: AdContext): Boolean {
        // With no children, all() returns true, so an overlay without components counts as empty.
        return components.all { component -> component.isEmpty(adContext) }
    }

    @Composable
    override fun Content(
        adContext: AdContext,
        columnScope: ColumnScope?,
        rowScope: RowScope?,
    ) {
        // This must be set before the visibility check and the modifier extensions run, because
        // they receive this component and its lateinit adContext.
        this.adContext = adContext
        if (isVisible(adContext).not()) return

        // zIndex(1f) draws the overlay above siblings that keep the default zIndex of 0. tapEvent
        // is added last, so it applies to the sized and padded area.
        Box(
            modifier = Modifier
                .size(this)
                .background(this)
                .padding(this)
                .zIndex(1f)
                .tapEvent(data, adContext),
            contentAlignment = overlayAlignment()
        ) {
            // Null scopes are passed because children sit in a Box, not in a Column or Row, so no
            // scope-specific modifiers apply.
            components.forEach {
                it.Content(adContext, null, null)
            }
        }
        // The effect is keyed on data, so the appear event fires once when the overlay enters
        // composition and again only if data changes. A hidden overlay returns early and never
        // reports an appear event.
        LaunchedEffect(data) {
            adContext.onAppearEvent(data)
        }
    }
}
