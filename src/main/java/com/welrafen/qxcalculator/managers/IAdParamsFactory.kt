/*
 * Declares a parcelable factory that builds ad parameters for a content item, given a sticky or
 * inline placement and the generatedPVID string.
 */
package com.welrafen.qxcalculator.managers

import android.content.Context
import android.os.Parcelable

import com.welrafen.ads.IAdParams
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem

interface IAdParamsFactory : Parcelable {

     enum class AdType {
        STICKY, INLINE
    }

    fun getAdParams(context: Context,
                    adType: AdType,
                    contentItem: ContentItem,
                    generatedPVID: String): IAdParams
}
