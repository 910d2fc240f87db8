package com.welrafen.ads.serverdrivenui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.welrafen.ads.serverdrivenui.AdContext
import com.welrafen.ads.serverdrivenui.models.Component
import com.welrafen.ads.serverdrivenui.models.ComponentType
import com.welrafen.ads.serverdrivenui.models.Data

/**
 * One parsed creative component drawn in Compose. A container passes the scope it draws into:
 * a column passes its ColumnScope, a row its RowScope, an overlay neither.
 */
interface ComponentUI {
    @Composable
    fun Content(adContext: AdContext, columnScope: ColumnScope?, rowScope: RowScope?)

    fun isEmpty(adContext: AdContext): Boolean
}

/**
 * Maps a parsed component to its UI by type. A component without data, or of a type this SDK does
 * not know, is drawn as [UnknownComponentUI].
 */
internal fun Component.transform(): ComponentUI {
    val data: Data = data ?: return UnknownComponentUI(this)
    return when (type) {
        ComponentType.Horizontal -> HorizontalUI(data)
        ComponentType.Vertical -> VerticalUI(data)
        ComponentType.Scroll -> ScrollUI(data)
        ComponentType.Image -> ImageUI(data)
        ComponentType.Button -> ButtonUI(data)
        ComponentType.Video -> VideoUI(data)
        ComponentType.Text -> TextViewUI(data)
        ComponentType.HtmlText -> WebViewHtmlTextUI(data)
        ComponentType.Spacer -> SpacerUI(data)
        ComponentType.Overlay -> OverlayUI(data)
        ComponentType.Unknown, null -> UnknownComponentUI(this)
    }
}

@JvmName("transformComponent")
internal fun transform(component: Component): ComponentUI = component.transform()
