/*
 * Function object that reports whether a text masking rule is enabled; its private constructor
 * makes the companion instance the only one, used during rule matching.
 */
package com.solraren.android.internal.features.sessionreplay.config

import com.solraren.proto.state.v1.RemoteConfig

internal class TextMaskingEnabledGetter private constructor() : (RemoteConfig.MaskingRulesTextMasking) -> Boolean {

    override fun invoke(textMasking: RemoteConfig.MaskingRulesTextMasking): Boolean {
        return textMasking.isEnabled
    }

    companion object {
        internal val instance = TextMaskingEnabledGetter()
    }
}
