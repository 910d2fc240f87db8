/*
 * Renders a server-described horizontal container in a Compose Row. The constructor copies layout,
 * styling and visibility values out of Data and converts each child description once. Content sets
 * adContext on every composition before it checks visibility.
 */
package com.welrafen.ads.serverdrivenui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

import com.welrafen.ads.serverdrivenui.AdContext
import com.welrafen.ads.serverdrivenui.models.BackgroundSupport
import com.welrafen.ads.serverdrivenui.models.BorderSupport
import com.welrafen.ads.serverdrivenui.models.ContainerSupport
import com.welrafen.ads.serverdrivenui.models.Data
import com.welrafen.ads.serverdrivenui.models.ParsedBoolean

internal class HorizontalUI(private val data: Data): ComponentUI,
    ContainerSupport, BorderSupport, BackgroundSupport {
    override lateinit var adContext: AdContext
    override var width = data.width?.toInt()
    override var height = data.height?.toInt()
    override var weight = data.weight
    override var paddingTop = data.paddingTop
    override var paddingBottom = data.paddingBottom
    override var paddingLeft = data.paddingLeft
    override var paddingRight = data.paddingRight
    override var maxWidth = data.maxWidth
    override var maxHeight = data.maxHeight
    override val backgroundColor = data.background
    override val spacing = data.spacing
    override val alignment = data.alignment
    /**
     * A missing child list becomes empty, so such a row reports isEmpty as true.
     */
    override val components = data.components?.map { comp -> transform(comp) } ?: listOf()
    override val isVisible = data.isVisible
    override val borderWidth = data.borderWidth
    override val borderColor = data.borderColor
    override val cornerRadius = data.cornerRadius?.toInt()

    /**
     * Stops at the first non-empty child, so the row counts as empty only when every child is
     * empty or there are none.
     */
    override fun isEmpty(adContext: AdContext): Boolean {
        for (component in components) {
            if (!component.isEmpty(adContext)) return false
        }
        return true
    }

    @Composable
    override fun Content(
        adContext: AdContext,
        columnScope: ColumnScope?,
        rowScope: RowScope?
    ) {
        // Set before the visibility check, so the lateinit field is filled even when nothing is
        // drawn.
        this.adContext = adContext
        // A hidden row returns here, so neither the Row nor the appear event below runs.
        if(!isVisible(adContext)) return

        val shapedModifier = Modifier.size(this)
            .background(this)
            .border(this)
            .padding(this)
            .tapEvent(data, adContext)

        val verticalAlignment = verticalAlignment()
        val horizontalArrangement = horizontalArrangement()

        Row(
            modifier = shapedModifier,
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = verticalAlignment) {

            // Each child gets this Row's scope and a null column scope.
            for (component in components) {
                component.Content(adContext = adContext,
                    columnScope = null,
                    rowScope = this)
            }
        }

        // Keyed on data, the appear event fires when the row enters composition and again only if
        // data changes, not on each recomposition.
        LaunchedEffect(data) {
            adContext.onAppearEvent(data)
        }
    }
}
