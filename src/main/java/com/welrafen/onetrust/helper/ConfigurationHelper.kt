/*
 * Builds the OneTrust SDK's setup objects: a configuration that registers each given typeface
 * under its font key, and UX parameters parsed from a named raw JSON resource. Neither method
 * keeps state.
 */
package com.welrafen.onetrust.helper

import android.content.Context
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration
import com.onetrust.otpublishers.headless.Public.DataModel.OTUXParams
import com.welrafen.onetrust.model.TypefaceAttribute
import com.welrafen.onetrust.util.Utils
import org.json.JSONException
import org.json.JSONObject

class ConfigurationHelper {

    fun getOneTrustConfiguration(typefaceAttributeList: List<TypefaceAttribute>?): OTConfiguration {
        val builder = OTConfiguration.OTConfigurationBuilder.newInstance()
        // A null list yields a configuration with no typefaces.
        typefaceAttributeList?.forEach {
            builder.addOTTypeFace(it.fontKey, it.typeface)
        }
        return builder.build()
    }

    fun getOneTrustUXParams(context: Context, rawJsonFileName: String): OTUXParams? {
        val rawJson = Utils.readRawJsonFromResources(context, rawJsonFileName)
        rawJson?.let {
            if (it.isNotEmpty()) {
                val builder = OTUXParams.OTUXParamsBuilder.newInstance()
                try {
                    // Malformed JSON throws here; the error is printed and control falls through
                    // to return null.
                    return builder.setUXParams(JSONObject(it)).build()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } ?: kotlin.run {
            // Reached only when the resource could not be read; an empty string skips parsing and
            // ends at the final null.
            return null
        }
        return null
    }
}
