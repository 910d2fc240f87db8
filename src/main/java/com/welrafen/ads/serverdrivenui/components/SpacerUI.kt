package com.welrafen.ads.serverdrivenui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.welrafen.ads.serverdrivenui.AdContext
import com.welrafen.ads.serverdrivenui.models.Data
import com.welrafen.ads.serverdrivenui.models.SpacerSupport

/**
 * Spacer is the spacing UI that SDK can offer to create the empty and repetitive space. User can
 * customize the height or width of the space.
 *
 * @property data Spacer data is under Data class to parse the data based on SSD.
 * @property minLength The minimum length of the space
 */
internal class SpacerUI(
    private val data: Data
) : ComponentUI, SpacerSupport {
    override val minLength = data.minLength

    @Composable
    override fun Content(adContext: AdContext, columnScope: ColumnScope?, rowScope: RowScope?) {
        // When both scopes are given, the column scope takes precedence. With neither scope,
        // nothing is drawn, but the appear event below still fires.
        if (columnScope != null) {
            columnScope.Compose()
        } else if (rowScope != null) {
            rowScope.Compose()
        }
        // The appear event is sent once when Content enters the composition, whether or not a
        // spacer was drawn.
        LaunchedEffect(data) {
            adContext.onAppearEvent(data)
        }
    }

    @Composable
    fun ColumnScope.Compose() {
        // Without an explicit height the spacer fills the remaining space
        Spacer(Modifier.height() ?: Modifier.weight(1f))
    }

    @Composable
    fun RowScope.Compose() {
        // Without an explicit width the spacer fills the remaining space
        Spacer(Modifier.width() ?: Modifier.weight(1f))
    }

    /**
     * A spacer never counts as empty, even when it has no explicit length.
     */
    override fun isEmpty(adContext: AdContext): Boolean {
        return false
    }
}
