package com.welrafen.ads.nativecustomformat.viewmodel

import com.welrafen.ads.formulary.PrecisionApiManager
import com.welrafen.ads.formulary.PrecisionApiSettings
import com.welrafen.ads.formulary.model.PrecisionRequestBody

/** Fetches the formulary data for [body] and hands every state to [viewModel]. */
internal suspend fun precisionApiDataCoroutine(body: PrecisionRequestBody, viewModel: WBMDNativeFormularyAdViewModel) {
    PrecisionApiManager(PrecisionApiSettings.current).fetchPrecisionData(body).collect {
        viewModel.processApiResponse(it)
    }
}
