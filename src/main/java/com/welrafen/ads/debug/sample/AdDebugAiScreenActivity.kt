/*
 * Shows a debug screen with one ad slot, set up with the AI-screen position, inside a Compose list
 * under a top app bar. The ad unit is read once from AdDebugStore when the Activity is created. It
 * is combined with the values from PosBuilder.aiScreen() into AdDebugAdParams. The one AdViewModel
 * field is handed to the refresh button, the WBMDAdsComposeContainer and the AdView, so they all
 * act on the same model.
 */
package com.welrafen.ads.debug.sample

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.welrafen.ads.R
import com.welrafen.ads.compose.AdView
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.compose.videopip.WBMDAdsComposeContainer
import com.welrafen.ads.debug.sample.model.AdDebugAdParams
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.model.PosBuilder

class AdDebugAiScreenActivity : ComponentActivity() {

    /**
     * Built directly as a field, so each Activity instance owns one model. The refresh action and
     * the displayed ad both use this same instance.
     */
    private val adViewModel: AdViewModel = AdViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val store = AdDebugStore(this)
        // A missing stored ad unit falls back to an empty string, which is passed on unchanged.
        val adUnitPath = store.adUnit ?: ""
        setContent {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colors.background
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TopAppBar(
                        title = {
                            Text(text = "AI Screen")
                        },
                        actions = {
                            IconButton(onClick = { adViewModel.reloadAds() }) {
                                Icon(Icons.Filled.Refresh, null)
                            }
                        },
                        modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
                        backgroundColor = colorResource(R.color.colorPrimary),
                    )
                    // Fills the space under the app bar, since the Column stacks its children from
                    // the top.
                    AiScreenAdContent(adViewModel, adUnitPath)
                }
            }
        }
    }

    @Composable
    private fun AiScreenAdContent(
        adViewModel: AdViewModel,
        adUnit: String
    ) {
        // remember has no keys, so these params are built only on the first composition, and a
        // different adUnit passed on recomposition is not picked up.
        val adParams = remember {
            // Position value, ad sizes and native custom format types all come from this one
            // builder, so they stay consistent with each other.
            val posBuilder = PosBuilder.aiScreen()
            AdDebugAdParams(
                adUnit,
                posBuilder.posValue,
                posBuilder.adSizes,
                posBuilder.nativeCustomFormatAdTypes,
            )
        }

        WBMDAdsComposeContainer(adViewModel) {
            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                item {
                    // The only list item, bound to the remembered params and the shared model.
                    AdView(adParams, adViewModel, 0)
                }
            }
        }
    }
}
