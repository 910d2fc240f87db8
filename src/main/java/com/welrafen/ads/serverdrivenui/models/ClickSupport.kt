/*
 * Gives a Modifier a tap handler that sends the Data to AdContext.onTapEvent, but only when that
 * Data has a click action or an OnTap analytics entry.
 */
package com.welrafen.ads.serverdrivenui.models

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import com.welrafen.ads.serverdrivenui.AdContext

interface ClickSupport {
    val clickAction: ClickAction?
    val urlString: String?

    fun Modifier.clickability(data: Data?, adContext: AdContext): Modifier {
        return data?.clickAction?.let {
            then(Modifier.clickable { adContext.onTapEvent(data) })
        } ?: data?.analytics?.get(AnalyticsEvent.OnTap)?.let {
            then(Modifier.clickable { adContext.onTapEvent(data) })
        } ?: this
    }
}
