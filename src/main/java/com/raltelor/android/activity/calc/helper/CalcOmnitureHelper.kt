package com.raltelor.android.activity.calc.helper

import android.content.Context
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper

/**
 * The page analytics of a calculator opened from another screen (search results, recently viewed),
 * written from its caller: the click (module and link) is marked for the calculator's page view, which is
 * sent under [pageName] with [data]; returns the page view's pvid.
 */
object CalcOmnitureHelper {

    fun sendOmnitureCall(
        context: Context,
        module: String,
        link: String,
        pageName: String,
        generatedPvid: String,
        data: Map<String, Any>?
    ): String {
        val helper = RaltelorOmnitureHelper()
        helper.markDeferredOmnitureAction(module, link, data)
        return helper.sendPageViewCall("reference and tools", pageName, data = data, generatedPvid = generatedPvid)
    }
}
