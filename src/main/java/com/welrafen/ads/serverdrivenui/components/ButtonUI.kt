/*
 * Renders a server-described ad element as a Material button, or as plain text when it is a text
 * link, reusing the text styling inherited from TextViewUI. Content stores the AdContext, checks
 * visibility, then builds the button with size, border, corner and padding modifiers and colors
 * taken from the data. A tap passes the data to adContext.onTapEvent, and a visible button reports
 * onAppearEvent when it enters composition.
 */
package com.welrafen.ads.serverdrivenui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.welrafen.ads.serverdrivenui.AdContext
import com.welrafen.ads.serverdrivenui.models.BackgroundSupport
import com.welrafen.ads.serverdrivenui.models.BorderSupport
import com.welrafen.ads.serverdrivenui.models.ButtonSupport
import com.welrafen.ads.serverdrivenui.models.Data
import com.welrafen.ads.serverdrivenui.models.ParsedBoolean

internal class ButtonUI (data: Data): TextViewUI(data),
    ButtonSupport, BorderSupport, BackgroundSupport {

    override val urlString: String? = data.url
    override val textPadding : Float? = data.textPadding
    override val backgroundColor: String? = data.background
    override val borderWidth: Float? = data.borderWidth
    override val borderColor: String? = data.borderColor
    override val cornerRadius: Int? = data.cornerRadius?.toInt()
    /**
     * Assigned at the start of every Content call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var adContext: AdContext
    override val  isVisible: ParsedBoolean? = data.isVisible

    @Composable
    override fun Content(adContext: AdContext, columnScope: ColumnScope?, rowScope: RowScope?) {
        this.adContext = adContext
        if (!isVisible(adContext)) {
            return
        }

        // Text links are drawn as plain text instead of a button
        if (isTextLink()) {
            // Null scopes are passed, so the inherited text rendering gets no Column or Row scope.
            super.Content(adContext, null, null)
            return
        }

        Button(
            onClick = {
                adContext.onTapEvent(data = data)
            },
            modifier = Modifier.size(this).border(this).cornerRadius(this).padding(this),
            colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor(), contentColor = fontColor()),
        ) {
            Text(
                adContext.getDynamicAdStrings(data.text ?: ""),
                modifier = Modifier.textPadding(this@ButtonUI),
                color = fontColor(),
                fontSize = fontSize(),
                fontStyle = fontStyle(),
                fontWeight = fontWeight(),
                fontFamily = fontFamily(),
                letterSpacing = letterSpacing(),
                textDecoration = textDecoration(),
                textAlign = textAlign()
            )
        }

        // Runs once when a visible button enters the composition, not on each recomposition. Hidden
        // buttons and text links return early and never reach it.
        LaunchedEffect(data) {
            // Keyed on data, so a different Data instance restarts the effect and reports appear
            // again.
            adContext.onAppearEvent(data)
        }
    }
}
