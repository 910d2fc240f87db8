/*
 * Renders a component as red placeholder text showing its type value, and ignores both layout
 * scopes.
 */
package com.welrafen.ads.serverdrivenui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.welrafen.ads.serverdrivenui.AdContext
import com.welrafen.ads.serverdrivenui.models.Component

internal class UnknownComponentUI(private val component: Component): ComponentUI {
    @Composable
    override fun Content(adContext: AdContext, columnScope: ColumnScope?, rowScope: RowScope?) {
        // If the type is null, the string template prints "null" inside the brackets.
        Text( color = Color.Red,
        text = "[!!Unknown: ${component.type?.value}!!]")
    }

    /**
     * Returning false means a VerticalUI whose children include this placeholder is never reported
     * as empty.
     */
    override fun isEmpty(adContext: AdContext) = false

}
