/*
 * Builds CalcAdParams for each request and keeps extra ad info in a map that lasts across calls.
 * getAdParams merges the page view id into that map before passing it to the new params, so
 * entries from earlier calls stay in it. The Parcelable support writes only a marker int, so a
 * restored factory starts with no extra info.
 */
package com.raltelor.android.activity.calc.ads

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.welrafen.ads.IAdParams
import com.welrafen.qxcalculator.managers.IAdParamsFactory
import com.welrafen.qxcalculator.model.contentItems.common.ContentItem

/**
 * Creates the ad parameters for calculator content, adding the generated page view id
 * to the additional ad info.
 */
class CalcAdParamsFactory : IAdParamsFactory {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CalcAdParamsFactory> = object : Parcelable.Creator<CalcAdParamsFactory> {
            override fun createFromParcel(source: Parcel): CalcAdParamsFactory {
                // The marker int is read only to move the parcel past what writeToParcel wrote; no
                // state is restored.
                source.readInt()
                return CalcAdParamsFactory()
            }

            override fun newArray(size: Int): Array<CalcAdParamsFactory?> {
                return arrayOfNulls(size)
            }
        }
    }

    var additionalAdInfo: HashMap<String, String>? = null

    override fun getAdParams(
        context: Context,
        adType: IAdParamsFactory.AdType,
        contentItem: ContentItem,
        generatedPVID: String
    ): IAdParams {
        setAdditionalInfo(hashMapOf("pvid" to generatedPVID))

        return CalcAdParams(
            context,
            adType,
            contentItem,
            additionalAdInfo
        )
    }

    fun setAdditionalInfo(adInfo: HashMap<String, String>?) {
        // The map is created on first use, so a null adInfo still leaves an empty map. putAll
        // overwrites duplicate keys, so a second request replaces the earlier "pvid".
        if (this.additionalAdInfo == null) {
            this.additionalAdInfo = hashMapOf()
        }

        adInfo?.let {
            this.additionalAdInfo?.putAll(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

}
