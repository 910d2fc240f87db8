package com.raltelor.android.BI.omniture

import android.content.Context

/**
 * The older screens' analytics calls (page views, module actions, deferred module actions), on the app's
 * tracker [RaltelorOmnitureHelper]. Written from its callers.
 */
class OmnitureManager private constructor() {

    /** The search channel the next search page view reports ("other" from the old home). */
    @JvmField
    var mSearchChannel: String? = null

    private val helper = RaltelorOmnitureHelper()

    /** Sends the page view "[section]/[action]/[id]/[sectionName]" of [channel]; returns its pvid. */
    fun trackPageView(
        context: Context?, channel: String?, section: String?, action: String?, id: String?, sectionName: String?,
        data: Map<String, Any>?
    ): String = helper.sendPageViewCall(channel, section, action, id, sectionName, data)

    /** Sends the action [module]/[link] of [channel] now. */
    fun trackModule(context: Context?, channel: String?, module: String, link: String, data: Map<String, Any>?) =
        helper.sendActionCall(module, link, channel, data)

    /** Marks the action [module]/[link], sent with the next page view. */
    fun markModule(module: String, link: String, data: Map<String, Any>?) {
        helper.markDeferredOmnitureAction(module, link, data)
    }

    /** Marks the action [module]/[link] (as [markModule]), sent with the next page view. */
    fun markModuleAbsolute(module: String, link: String, data: Map<String, Any>?) = markModule(module, link, data)

    fun getContentBasedOmnitureData(adSegvars: HashMap<String, String>, contentId: Int): HashMap<String, Any> =
        helper.getContentBasedOmnitureData(adSegvars, contentId)

    companion object {
        private val instance = OmnitureManager()

        @JvmStatic
        fun get(): OmnitureManager = instance
    }
}
