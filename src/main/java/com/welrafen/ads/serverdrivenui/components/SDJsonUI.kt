/*
 * Renders a server-described ad as a centred Column. On each composition it builds a fresh
 * AdContext from the view model's ad and asset click key plus the close callback. It then converts
 * each top-level component and draws it with that context and the column scope. Width and height
 * come from the ad data and are turned into fixed, fill or unset sizes.
 */
package com.welrafen.ads.serverdrivenui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeJsonUIAdViewModel
import com.welrafen.ads.serverdrivenui.AdContext
import com.welrafen.ads.serverdrivenui.models.BackgroundSupport
import com.welrafen.ads.serverdrivenui.models.JsonUIAd

internal class SDJsonUI(
    private val jsonUIAd: JsonUIAd,
    private val adViewModel: WBMDNativeJsonUIAdViewModel,
    private val onClickClose: () -> Unit = {}
) : BackgroundSupport {

    override val backgroundColor: String? = jsonUIAd.background
    override lateinit var adContext: AdContext

    @Composable
    fun Content() {
        // The context is rebuilt on every recomposition and assigned before the children below
        // read it.
        adContext =
            AdContext(
                adViewModel.nativeCustomFormatAd,
                adViewModel.assetClickKey,
                onClickClose,
            )

        Column(
            modifier = Modifier
                .size(jsonUIAd)
                .background(this),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            jsonUIAd.components?.forEach {
                // transform() runs again on every recomposition. Children receive the ColumnScope,
                // so they can use column-specific modifiers, but they get no row scope.
                it.transform().Content(this@SDJsonUI.adContext, this, null)
            }
        }

    }

    // A size of -1 fills the available space; the -2 height default leaves the height unset.
    private fun Modifier.size(jsonUIAd: JsonUIAd): Modifier {
        var newModifier = this
        // With no dimensions given, the Column fills the width and wraps its content vertically.
        // For example, a height of 120 and no width gives height(120.dp) then fillMaxWidth().
        val sizeHeight = jsonUIAd.height ?: -2f
        val sizeWidth = jsonUIAd.width ?: -1f

        // Any negative value other than -1, such as -3, matches no branch and adds nothing for
        // that dimension.
        if (sizeHeight >= 0f) {
            newModifier = newModifier.then(height(sizeHeight.dp))
        }
        if (sizeWidth >= 0f) {
            newModifier = newModifier.then(width(sizeWidth.dp))
        }
        if (sizeHeight == -1f) {
            newModifier = newModifier.then(fillMaxHeight())
        }
        if (sizeWidth == -1f) {
            newModifier = newModifier.then(fillMaxWidth())
        }
        return newModifier
    }

}
