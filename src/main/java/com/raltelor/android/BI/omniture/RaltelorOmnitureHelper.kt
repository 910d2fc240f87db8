/*
 * Builds and sends Adobe Analytics page-view and action hits, adding shared user profile data, the
 * logged-in user's huid, the build tag and GDPR flags. Page views and actions each go through a
 * builder and get caller data merged into their map. They pick up the huid in sendPageView or
 * sendAction and are handed to a new OmnitureTracker. Profile fields are kept in the shared
 * OmnitureState userData map and refreshed only when the profession id or country key is missing.
 * The advertising id is fetched on a background thread, stored in preferences for later lifecycle
 * calls, and used to signal Audience Manager, whose reply lands in call().
 */
package com.raltelor.android.BI.omniture

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.adobe.mobile.AudienceManager
import com.adobe.mobile.Config
import com.adobe.mobile.MobilePrivacyStatus
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.Settings
import com.raltelor.android.activity.podcasts.PodcastAnalyticsDataProvider
import com.raltelor.android.ads.AdsSegvar
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.id5.ID5Manager
import com.raltelor.android.onetrust.OneTrustHelper
import com.raltelor.android.provider.SharedPreferenceProvider
import com.raltelor.android.util.StringUtil
import com.raltelor.android.util.Util
import com.welrafen.omniture.Action
import com.welrafen.omniture.OmnitureState
import com.welrafen.omniture.OmnitureTracker
import com.welrafen.omniture.PageView
import com.welrafen.omniture.pulsepoint.manager.PulsePointState
import com.welrafen.omniture.utils.PvidGenerator
import com.welrafen.podcasts.util.PodcastUtil
import com.welrafen.registration.keychain.KeychainManager
import com.welrafen.wbmdcmepulse.omniture.CMEOmnitureHelper
import com.welrafen.wbmdcommons.extensions.StringExtensions
import com.welrafen.wbmdcommons.logging.Trace
import com.welrafen.wbmdcommons.utils.Extensions
import wbmd.mobile.sso.shared.api.session.SessionManager
import java.io.IOException
import java.util.Locale

/**
 * Implements the Audience Manager callback so that the signal sent from setDpidAndDpuuid reports
 * back into call() on this same instance.
 */
class RaltelorOmnitureHelper : AudienceManager.AudienceManagerCallback<Map<String, Any>> {

    private val TAG = "RaltelorOmnitureHelper"
    /**
     * Preference key under which the background thread in collectOmnitureLifeCycleData stores the
     * advertising id; the next lifecycle call reads it back as wapp.maid and the PulsePoint did.
     */
    private val OMNITURE_ADVERTISING_ID = "omniture_advertising_id"

    // directly check shared preference for debug functionality
    private val isOmnitureDebugDipslayEnabled: Boolean
        get() = RaltelorApplication.get().preferences.getBoolean("pref_omniture_tag_toggle", false)

    /**
     * Holds the aam entry from the last Audience Manager reply handled by call(); stays empty
     * until such a reply arrives.
     */
    var aamValues: String = ""

    /**
     * this method sends a page view call and returns its pvid
     *
     * @param channel
     * @param page
     * @param omnitureContent
     * @param contentId
     * @param section
     * @param data
     * @param generatedPvid
     */
    fun sendPageViewCall(
        channel: String?,
        page: String?,
        omnitureContent: String? = null,
        contentId: String? = null,
        section: String? = null,
        data: Map<String, Any>?,
        generatedPvid: String? = ""
    ): String {
        // The page name is joined from page, content, id and section, e.g. page "news", content
        // "article" and id "42" give "news/article/42".
        val pageName = buildPageName(page, omnitureContent, contentId, section)
        val gdprAuthFlag: String = OneTrustHelper.getGDPRAuthFlag()
        // A null channel falls back to "ntc", the same default sendActionCall uses.
        val pageChannel = channel ?: "ntc"
        val pageViewBuilder = PageView.PageViewBuilder()
            .page(pageName)
            .site(APP_APPID)
            .buildTag(getBuildTag(RaltelorApplication.get()))
            .channel(pageChannel)
            .adobeGdprAuth(gdprAuthFlag)
        val encryptedNpiId = Settings.singleton(RaltelorApplication.get())
            .getSetting("encryptedNpiID", "")
        pageViewBuilder.encryptedNpiId(encryptedNpiId)
        val pageState = pageViewBuilder.build()
        // Caller data is merged into the built state; a null or empty map adds nothing.
        if (data != null && !data.isEmpty()) {
            pageState.dataMap.putAll(data)
        }

        // Refreshes profile fields in shared state before sending, so they are present for this
        // hit when they were missing.
        updateOmnitureUserDataIfNeeded()

        // A null generatedPvid becomes an empty string before reaching the tracker, and the pvid
        // the tracker returns is passed back to the caller.
        val pvid = sendPageView(pageState, generatedPvid ?: "")

        ID5Manager.sendID5RequestIfNeeded()
        displayOmnitureTag(RaltelorApplication.get(), String.format("Page View: %s", pageName))
        return pvid
    }

    /**
     * send action call
     */
    fun sendActionCall(
        module: String,
        link: String,
        channel: String?,
        data: Map<String, Any>?
    ) {
        val gdprAuthFlag: String = OneTrustHelper.getGDPRAuthFlag()
        // Site and build are written to the shared userData map, not the action, so they stay
        // there for later hits too.
        OmnitureState.getInstance().userData["wapp.site"] = APP_APPID
        OmnitureState.getInstance().userData["wapp.build"] =
            getBuildTag(RaltelorApplication.get())
        val actionBuilder = Action.ActionBuilder()
        actionBuilder.mmodule(module)
        actionBuilder.mlink(link)
        actionBuilder.channel(channel ?: "ntc")
        actionBuilder.adobeGdprAuth(gdprAuthFlag)
        val encryptedNpiId = Settings.singleton(RaltelorApplication.get())
            .getSetting("encryptedNpiID", "")
        actionBuilder.encryptedNpiId(encryptedNpiId)
        val actionState = actionBuilder.build()
        if (data != null && !data.isEmpty()) {
            actionState.dataMap.putAll(data)
        }
        sendAction(actionState)
    }

    /**
     * Adds the huid when a user is logged in, then sends through a new tracker; unlike sendAction
     * it does not refresh user data itself, which is why sendPageViewCall does that first.
     */
    fun sendPageView(pageView: PageView, generatedPvid: String = ""): String {
        addHuid(pageView.dataMap)

        return OmnitureTracker().sendPageView(pageView, generatedPvid)
    }

    fun sendAction(action: Action) {
        addHuid(action.dataMap)

        // Refreshes profile fields in shared state before the tracker sends, when the dprofsnid or
        // dcntry key is missing or null.
        updateOmnitureUserDataIfNeeded()

        OmnitureTracker().sendAction(action)
        displayOmnitureTag(
            RaltelorApplication.get(),
            String.format(
                "Action: %s",
                OmnitureTracker().getActionName(action)
            )
        )
    }

    /**
     * Has the tracker store a deferred action in OmnitureState, then adds the huid to its data map
     * in place; returns that stored action, or null when the state holds none.
     */
    fun markDeferredOmnitureAction(module: String, link: String, data: Map<String, Any>?): Action? {
        OmnitureTracker().setDeferredAction(module, link, data)

        OmnitureState.getInstance().deferredAction?.dataMap?.let {
            addHuid(it)
        }

        return OmnitureState.getInstance().deferredAction
    }


    /**
     * Gives the logged-in user's huid, or null when no user is logged in, the profile is missing,
     * its huid is null or empty, or any exception is thrown along the way.
     */
    internal val huid: String?
        get() {
            try {
                if (!KeychainManager.isUserLoggedIn(RaltelorApplication.get())) {
                    return null
                }

                val profile = SessionManager.getProfile()
                if (profile != null) {
                    val huid = profile.huid
                    if (huid != null && huid.isNotEmpty()) {
                        return huid
                    }
                }
            } catch (e: Exception) { }

            return null
        }

    /**
     * Returns a one-entry map keyed by HUID, or null when there is no huid.
     */
    fun podcastHostOmnitureData(): HashMap<String, Any>? {
        return huid?.let {
             hashMapOf<String, Any>(HUID to it)
        }
    }

    /**
     * Writes the huid into the map in place; with no huid the map is left unchanged, so an earlier
     * huid entry is not removed.
     */
    private fun addHuid(contextData: MutableMap<String, Any>) {
        huid?.let {
            contextData[HUID] = it
        }
    }

    /**
     * Shows a short toast with the hit name only when the context is set, the message is non-empty
     * and the debug preference is on; any failure is logged, not thrown.
     */
    private fun displayOmnitureTag(context: Context?, message: String?) {
        try {
            if (context != null && !Extensions.IsNullOrEmpty(message) && isOmnitureDebugDipslayEnabled) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Trace.e(TAG, e.message)
        }
    }

    /**
     * Maps ad segment values to context data. E.g. contentID 42 and scg "1234" give wapp.asset
     * "42", wapp.ldcncptid "1234p" and the concept band "1234_1"; a contentID of zero or less adds
     * no asset, and empty segment values are skipped.
     */
    fun getContentBasedOmnitureData(
        adSegvars: HashMap<String, String>,
        contentID: Int
    ): HashMap<String, Any> {
        val contextData = HashMap<String, Any>()
        if (contentID > 0) {
            contextData["wapp.asset"] = contentID.toString()
        }
        if (adSegvars.size > 0) {
            val scg = adSegvars["scg"]
            if (StringExtensions.isNotEmpty(scg)) {
                contextData["wapp.ldcncptid"] = scg + "p"
                contextData[OMNITURE_DATA_CONCEPT_BAND] = scg + "_1"
            }
            if (StringExtensions.isNotEmpty(adSegvars["ssp"])) {
                contextData["wapp.ldspecid"] = adSegvars["ssp"]!!
            }
            if (StringExtensions.isNotEmpty(adSegvars["pub"])) {
                contextData[PUBLICATION_ID] = adSegvars["pub"]!!
            }
            if (StringExtensions.isNotEmpty(adSegvars["cg"])) {
                contextData["wapp.contypeid"] = adSegvars["cg"]!!
            }
        }
        return contextData
    }

    /**
     * Privacy is set before lifecycle collection, so the background thread there reads the new
     * status when deciding whether to use the advertising id.
     */
    fun setOmniturePrivacyStatus(hasOptedIn: Boolean, activity: Context?) {
        setOmniturePrivacyOnly(hasOptedIn)
        collectOmnitureLifeCycleData(activity)
    }

    fun setOmniturePrivacyOnly(hasOptedIn: Boolean) {
        if (hasOptedIn) {
            Config.setPrivacyStatus(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN)
        } else {
            Config.setPrivacyStatus(MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_OUT)
        }
    }

    /**
     * Sends lifecycle data with site, build and user fields plus the advertising id saved by an
     * earlier run of the thread below; the id fetched now is only saved for the next call. A
     * non-null context must be an Activity, since the cast at the end would throw otherwise.
     */
    fun collectOmnitureLifeCycleData(activity: Context?) {
        val preferences = SharedPreferenceProvider.get()
        val contextData = HashMap<String, Any>()
        contextData["wapp.site"] = APP_APPID
        if (activity != null) {
            fillContextData(activity, contextData)
        }
        // getUserData also merges these fields into the shared OmnitureState userData.
        contextData.putAll(getUserData(activity))
        val did = preferences.get(OMNITURE_ADVERTISING_ID, "00000000-0000-0000-0000-000000000000")
        contextData["wapp.maid"] = did
        PulsePointState.addPulsePointUserData("did", did)
        // The id is fetched on a separate thread because the Play services lookup blocks and must
        // not run on the main thread.
        object : Thread() {
            override fun run() {
                // falls back to the zero id unless a usable advertising id is found
                var maid = "00000000-0000-0000-0000-000000000000"
                try {
                    val adInfo = if (activity != null) {
                        AdvertisingIdClient.getAdvertisingIdInfo(activity)
                    } else {
                        null
                    }
                    // The real id is used only when the user has not limited ad tracking and
                    // privacy is opted in; in every other case, including a caught exception, the
                    // fallback is saved and replaces any id stored before.
                    if (adInfo != null && !adInfo.isLimitAdTrackingEnabled) {
                        val currentPrivacyStatus = Config.getPrivacyStatus()
                        if (currentPrivacyStatus == MobilePrivacyStatus.MOBILE_PRIVACY_STATUS_OPT_IN && adInfo.id != null) {
                            val adId = adInfo.id.toString()
                            // Registers the id with Audience Manager, which reports back through
                            // call().
                            setDpidAndDpuuid(adId)
                            maid = adId
                        }
                    }
                } catch (e: IOException) {
                    // Unrecoverable error connecting to Google Play services (e.g., it may be disabled on the device)
                } catch (e: GooglePlayServicesNotAvailableException) {
                    // Google Play services is not available entirely
                } catch (e: GooglePlayServicesRepairableException) {
                }
                if (StringUtil.isNotEmpty(maid)) {
                    preferences.save(OMNITURE_ADVERTISING_ID, maid)
                }
            }
        }.start()
        Config.collectLifecycleData(activity as Activity?, contextData)
    }

    /**
     * Joins the parts with slashes and skips null ones. For page "drug" the section is appended
     * without a slash and with its digits removed: page "drug", id "7" and section "dosing2" give
     * "drug/7dosing". A null page is appended as the text "null".
     */
    fun buildPageName(
        page: String?,
        action: String?,
        contentId: String?,
        section: String?
    ): String {
        val sb = StringBuilder()
        sb.append(page)
        if (action != null) {
            sb.append("/").append(action)
        }
        if (contentId != null) {
            sb.append("/").append(contentId)
        }
        if (section != null) {
            if (page != null && page == "drug") {
                sb.append(
                    Regex("[0-9]").replace(section, "")
                )
            } else {
                sb.append("/").append(section)
            }
        }
        return sb.toString()
    }

    /**
     * Copies actid from the profile-specific ad segment map into data as wapp.actidall and returns
     * it; returns an empty string and leaves data unchanged when the map is null or has no actid.
     */
    fun addActIdToPageViewCalls(data: MutableMap<String, in Any>): String {
        val adsSegvar = AdsSegvar.getInstance().createProfileSpecificDataMap()
        if (adsSegvar != null) {
            if (adsSegvar.containsKey("actid")) {
                val actId = adsSegvar["actid"]!!
                data["wapp.actidall"] = actId
                return actId
            }
        }
        return ""
    }

    // this method generates a new pvid
    fun generatePVID(): String {
        return PvidGenerator.generatePVID()
    }

    // fill context data
    private fun fillContextData(c: Context, contextData: HashMap<String, Any>) {
        contextData["wapp.build"] = getBuildTag(c)
    }

    /**
     * Caches the tag in the companion, so every instance shares it. E.g. version "5.2" gives
     * "app-msp_android_phone_5.2"; a blank version returns the bare prefix without caching it, so
     * a later call tries the version again.
     */
    fun getBuildTag(c: Context?): String {
        if (SAVED_BUILD_TAG.isEmpty()) {
            val version = Util.getApplicationVersion(c)
            val buildTag = "app-msp_android_phone_"
            if (!version.isNullOrBlank()) {
                SAVED_BUILD_TAG = buildTag + version
            }
            return if (SAVED_BUILD_TAG.isEmpty()) buildTag else SAVED_BUILD_TAG
        }
        return SAVED_BUILD_TAG
    }


    /**
     * Calls getUserData only for its side effect of merging profile fields into shared state; the
     * returned map is ignored.
     */
    private fun updateOmnitureUserDataIfNeeded() {
        if (isOmnitureUserDataUpdateIsNeeded) {
            getUserData(RaltelorApplication.get())
        }
    }

    /**
     * True when either wapp.dprofsnid or wapp.dcntry is absent or mapped to null in the shared
     * userData.
     */
    val isOmnitureUserDataUpdateIsNeeded: Boolean
        get() = (!OmnitureState.getInstance().userData
            .containsKey("wapp.dprofsnid")
                || OmnitureState.getInstance().userData["wapp.dprofsnid"] == null
                || !OmnitureState.getInstance().userData.containsKey(
            "wapp.dcntry"
        )
                || OmnitureState.getInstance().userData["wapp.dcntry"] == null)

    // get user data
    fun getUserData(c: Context?): HashMap<String, String> {
        // Reads the stored profile first; when its encrypted registered id is blank, falls back to
        // the metrics profile, and uses that only if a user is logged in. Empty values are
        // skipped, and the result is merged into shared userData, so keys set by an earlier call
        // are kept.
        val contextData = HashMap<String, String>()
        val userProfile = UserProfileProvider.getUserProfile(c)
        val isUserLoggedIn = KeychainManager.isUserLoggedIn(c)
        val encryptedRegisteredID: String = userProfile.encryptedRegisteredId
        if (encryptedRegisteredID.isNotBlank()) {
            if (StringExtensions.isNotEmpty(userProfile.encryptedRegisteredId)) {
                contextData["wapp.regid"] = userProfile.encryptedRegisteredId
            }
            if (StringExtensions.isNotEmpty(userProfile.countryId)) {
                contextData["wapp.dcntry"] = userProfile.countryId
            }
            val professionId = userProfile.professionId
            if (StringExtensions.isNotEmpty(professionId)) {
                contextData["wapp.dprofsnid"] = professionId
            }
            // Profession code "17" becomes "non-professional"; any other code lowercases the
            // profession.
            val profession: String = checkNonProfessional(
                userProfile.professionId,
                userProfile.profession
            )
            if (StringExtensions.isNotEmpty(profession)) {
                contextData["wapp.dprofsn"] = profession
            }
            val specialtyId = userProfile.specialtyId
            if (StringExtensions.isNotEmpty(specialtyId)) {
                contextData["wapp.dspcltyid"] = specialtyId
            }
            val occupation = userProfile.occupationId
            if (StringExtensions.isNotEmpty(occupation)) {
                contextData["wapp.doccptnid"] = occupation
            }
        } else { //get from metrics call
            if (isUserLoggedIn) {
                val metricsUserProfile = UserProfileProvider.getMetricsUserProfile(c)
                if (metricsUserProfile != null) {
                    if (StringExtensions.isNotEmpty(metricsUserProfile.encryptedRegisteredId)) {
                        contextData["wapp.regid"] = metricsUserProfile.encryptedRegisteredId
                    }
                    if (StringExtensions.isNotEmpty(metricsUserProfile.countryId)) {
                        contextData["wapp.dcntry"] = metricsUserProfile.countryId
                    }
                    val professionID = metricsUserProfile.professionID
                    if (StringExtensions.isNotEmpty(professionID)) {
                        contextData["wapp.dprofsnid"] = professionID
                    }
                    val profession: String = checkNonProfessional(
                        metricsUserProfile.professionID,
                        metricsUserProfile.profession
                    )
                    if (StringExtensions.isNotEmpty(profession)) {
                        contextData["wapp.dprofsn"] = profession.lowercase(Locale.ROOT)
                    }
                    val specialtyId = metricsUserProfile.specialtyID
                    if (StringExtensions.isNotEmpty(specialtyId)) {
                        contextData["wapp.dspcltyid"] = specialtyId
                    }
                    // In this branch the occupation comes from a saved setting, not from the
                    // metrics profile.
                    val occupation = Settings.singleton(c).getSetting(
                        "wbmd_occupationId",
                        ""
                    )
                    if (StringExtensions.isNotEmpty(occupation)) {
                        contextData["wapp.doccptnid"] = occupation
                    }
                }
            }
        }
        OmnitureState.getInstance().userData.putAll(contextData)
        return contextData
    }

    /**
     * E.g. code "17" with "Nurse" gives "non-professional", code "10" with "Physician" gives
     * "physician", and a null profession gives an empty string whatever the code.
     */
    private fun checkNonProfessional(code: String, profession: String? = ""): String {
        var converterProfession = profession?.lowercase(Locale.ROOT)
        if (profession != null && code == "17") {
            converterProfession = "non-professional"
        }
        return converterProfession ?: ""
    }

    /**
     * Passes the fixed id and the advertising id to Audience Manager, then signals the visitor
     * trait with this object as callback.
     */
    private fun setDpidAndDpuuid(maid: String?) {
        AudienceManager.setDpidAndDpuuid("20914", maid)
        val data = HashMap<String, Any>()
        data["trait"] = "Android_Visitor"
        AudienceManager.signalWithData(data, this)
    }

    /**
     * Entries are set to null rather than removed, so the keys stay in userData; the podcast
     * analytics source data is cleared too.
     */
    fun resetOmnitureSessionIncomingSourceData() {
        OmnitureState.getInstance().userData["wapp.ecd"] = null
        OmnitureState.getInstance().userData[EDU_KEY_LINK_SRC] = null
        PodcastAnalyticsDataProvider.setECDData(null)
        PodcastAnalyticsDataProvider.setSRCData(null)
    }

    /**
     * Reads the stored encrypted NPI id and hands it to the CME helper and PodcastUtil.
     */
    fun updateEncryptedNPINumber() {
        val encryptedNpiId = Settings.singleton(RaltelorApplication.get())
            .getSetting("encryptedNpiID", "")
        CMEOmnitureHelper.setEncryptedNpiId(encryptedNpiId!!)
        PodcastUtil.encryptedNPI = encryptedNpiId
    }

    var mSearchChannel: String = "other"

    fun getDrugsSearchChannel(): String {
        return drugsSearchChannel
    }

    fun setDrugsSearchChannel(drugsSearchChannel: String) {
        this.drugsSearchChannel = drugsSearchChannel
    }

    fun getDrugsSearchModule(): String {
        return drugsSearchModule
    }

    fun setDrugsSearchModule(drugsSearchModule: String) {
        this.drugsSearchModule = drugsSearchModule
    }

    /**
     * Defaults used until setDrugsSearchChannel or setDrugsSearchModule is called.
     */
    private var drugsSearchChannel: String = "reference and tools"
    private var drugsSearchModule: String = "drugssearch"

    /**
     * Only a HashMap reply with an aam key updates aamValues; any other map or a null reply leaves
     * it as it was.
     */
    override fun call(o: Map<String, Any>?) {
        if (o is HashMap<*, *>) {
            val data = o
            if (data.containsKey("aam")) {
                aamValues = data["aam"].toString()
            }
        }
    }

    // reuses the given pvid once after the app returns from background, otherwise generates a new one
    fun getCurrentPvid(pvid: String?): String {
        // A null or empty pvid never clears the background flag, so a later call with a pvid can
        // still reuse it.
        if (!pvid.isNullOrEmpty() && RaltelorApplication.get().raltelorAppObserver.mIsAppOpenedFromBackground) {
            RaltelorApplication.get().raltelorAppObserver.mIsAppOpenedFromBackground = false
            return pvid
        }
        return PvidGenerator.generatePVID()
    }

    companion object {
        const val APP_APPID = "app-msp"
        const val OMNITURE_DATA_CONCEPT_BAND = "wapp.acb"
        const val MPVID = "wapp.mpvid"
        /**
         * Shared by every instance and filled lazily by getBuildTag.
         */
        var SAVED_BUILD_TAG = "" // this variable saves buildTag value for the app

        var aiSearchPvid = ""

        // context data keys
        const val CSTM = "wapp.cstm"
        const val CSTMIDS = "wapp.cstmids"
        const val QUERY = "wapp.query"
        const val PUBLICATION_ID = "wapp.pubid"
        const val MCONTYPEID = "wapp.mcontypeid"
        const val MLDCNCPTID = "wapp.mldcncptid"
        const val HUID = "wapp.huid"
        const val REFERRING_QUERY_TEXT =  "wapp.querytext"
        const val MPG_TITLE = "wapp.mpgtitle"
        const val EDU_KEY_LINK_SRC = "wapp.src"
    }
}
