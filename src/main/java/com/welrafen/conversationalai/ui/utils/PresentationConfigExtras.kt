package com.welrafen.conversationalai.ui.utils

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.welrafen.conversationalai.data.AiSearchPresentationConfig

/** Reads the Parcelable [AiSearchPresentationConfig] a host put into a Bundle under [key]. */
fun Bundle.getAiSearchPresentationConfig(key: String): AiSearchPresentationConfig? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, AiSearchPresentationConfig::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key)
    }

/** Reads the Parcelable [AiSearchPresentationConfig] a host put into an Intent under [key]. */
fun Intent.getAiSearchPresentationConfig(key: String): AiSearchPresentationConfig? =
    extras?.getAiSearchPresentationConfig(key)
