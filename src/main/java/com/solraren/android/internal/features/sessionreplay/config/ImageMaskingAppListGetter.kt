/*
 * Function object that returns an image masking rule's app list; its private constructor makes the
 * companion instance the only one, which rule matching uses.
 */
package com.solraren.android.internal.features.sessionreplay.config

import com.solraren.proto.state.v1.RemoteConfig

internal class ImageMaskingAppListGetter private constructor() : (RemoteConfig.MaskingRulesImageMasking) -> List<String> {

    override fun invoke(imageMasking: RemoteConfig.MaskingRulesImageMasking): List<String> {
        return imageMasking.appList
    }

    companion object {
        internal val instance = ImageMaskingAppListGetter()
    }
}
