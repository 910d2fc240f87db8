/*
 * Supplies ad request settings for calculator content: the ad position depends on the ad type, and
 * the extra ad data goes to the parent class. A private helper turns the content item's concept
 * and specialty fields into a key-value map.
 */
package com.raltelor.android.activity.calc.ads

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.raltelor.android.ads.component.BaseAdParams
import com.welrafen.ads.model.Pos
import com.welrafen.ads.model.PosBuilder
import com.welrafen.ads.nativecustomformat.NativeCustomFormatAdType
import com.welrafen.qxcalculator.managers.IAdParamsFactory
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem

class CalcAdParams(
    var context: Context? = null,
    var adType: IAdParamsFactory.AdType? = null,
    var contentItem: ContentItem? = null,
    additionalAdData: HashMap<String, String>? = null
) : BaseAdParams(additionalAdData) {

    override fun getPos(): Pos {
        // Only INLINE gets an inline position; a null or any other type gets a custom position
        // with empty format and size arrays.
        return when (adType) {
            IAdParamsFactory.AdType.INLINE -> {
                PosBuilder.inline()
            }
            else -> {
                PosBuilder.custom(0, emptyArray<NativeCustomFormatAdType>(), emptyArray<AdSize>())
            }
        }
    }

    private fun getContentItemParams(): HashMap<String, String> {
        val params = hashMapOf<String, String>()

        params["pc"] = "content"
        // With no content item, the map holds only "pc"; each nullable field is added only when
        // set, while "art" is always added from the identifier.
        contentItem?.let {
            it.allConcept?.let { allConcept ->
                params["ac"] = allConcept
            }
            it.leadConcept?.let { leadConcept ->
                params["scg"] = leadConcept
            }
            it.leadSpecialty?.let { leadSpecialty ->
                params["ssp"] = leadSpecialty
            }
            it.allSpecialty?.let { allSpecialty ->
                params["as"] = allSpecialty
            }
            params["art"] = it.identifier
        }

        return params
    }
}
