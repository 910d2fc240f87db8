/*
 * Bundles one entry's drawable, image type, button title, repeat count and click action.
 */
package com.welrafen.uicomponents.models.whatsnew

import androidx.annotation.DrawableRes

data class WhatsNewModel(
    val id: String,
    val imageType: ImageType,
    val actionButtonTitle: String,
    @DrawableRes
    val image: Int,
    val repeatCount: Int = -1,
    val action: () -> Unit = {}
)
