/*
 * Loads one ad when this composable first enters composition and shows it once loading succeeds.
 * The effect asks AdViewModel to load an AdContainer and stores it in remembered state. Replacing
 * that state recomposes the function, and the status branch below picks what to render. Only a
 * loaded container with a non-null ad produces UI: its Android view is embedded and onAdAvailable
 * receives the ad.
 */
package com.welrafen.ads.compose

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.welrafen.ads.IAdParams
import com.welrafen.ads.model.AdContainer
import com.welrafen.ads.model.AdStatus
import com.welrafen.ads.model.WBMDAd

@Composable
fun AdStickyBannerView(
    adParams: IAdParams,
    modifier: Modifier = Modifier,
    onAdAvailable: (WBMDAd) -> Unit = { _ -> }
) {


    val context = LocalContext.current
    // Held in state so that replacing the container during loading triggers recomposition into the
    // matching status branch.
    val source = remember {
        mutableStateOf(AdContainer())
    }
    val adViewModel = remember {
        mutableStateOf(AdViewModel())
    }

    // The constant key means this runs once per entry into composition; recompositions and new
    // adParams values do not start another load.
    LaunchedEffect(key1 = "LoadTheAdOnce") {
        try {
            when (source.value.status) {
                AdStatus.none, AdStatus.needsLoading -> {
                    source.value = adViewModel.value
                        .loadAd(context, adParams)
                    // The view model is told the resulting status right after the container is
                    // replaced, so both hold the same status.
                    adViewModel.value.updateAdStatus(null, source.value.status)
                }
                AdStatus.failed -> {

                }
                AdStatus.loading -> {

                }
                AdStatus.loaded -> {

                }
            }
        } catch (e: Exception) {
            // Any exception during loading marks the current container failed, which renders
            // nothing, and reports that status to the view model.
            source.value = source.value.copy(adStatus = AdStatus.failed)
            adViewModel.value.updateAdStatus(null, source.value.status)
            // Inside LaunchedEffect, this is the coroutine scope receiver, so the log tag is that
            // scope's class name.
            Log.e(this::class.java.simpleName, e.message.toString())
        }
    }

    when (source.value.status) {
        AdStatus.none -> {
            // nothing is needed to be done here.
        }
        AdStatus.loading -> {
            // nothing is needed to be done here.
        }
        AdStatus.needsLoading -> {
            // nothing is needed to be done here.
        }
        AdStatus.failed -> {
            // nothing is needed to be done here.
        }
        AdStatus.loaded -> {
            val ad = source.value.ad
            if (ad != null) {
                // Keyed on the ad, so the callback fires once per distinct ad rather than on every
                // recomposition.
                LaunchedEffect(key1 = ad) {
                    onAdAvailable(ad)
                }
                // With no key, the view is built once and reused on recomposition at this
                // position.
                val view = remember { ad.adView(context) }
                AndroidView(factory = { view },
                    modifier = modifier)
            }
        }
    }
}
