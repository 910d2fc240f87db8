/*
 * Function object that returns a text masking rule's app list; its private constructor makes the
 * companion instance the only one, which rule matching uses.
 */
package com.solraren.android.internal.features.sessionreplay.config

import com.solraren.proto.state.v1.RemoteConfig

internal class TextMaskingAppListGetter private constructor() : (RemoteConfig.MaskingRulesTextMasking) -> List<String> {

    override fun invoke(textMasking: RemoteConfig.MaskingRulesTextMasking): List<String> {
        return textMasking.appList
    }

    companion object {
        internal val instance = TextMaskingAppListGetter()
    }
}
