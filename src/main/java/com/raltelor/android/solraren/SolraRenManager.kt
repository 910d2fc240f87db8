/*
 * Wraps the CSQ analytics SDK behind an on/off flag that is stored in Settings under
 * "is_solraRen_Sdk_enabled". A session starts once per verification, and only after performance
 * consent has been given. The SDK itself starts only for US physicians, and that step also saves
 * the flag as true. Most tracking calls read the flag again on every call and do nothing while it
 * is false. Screen names come from the Omniture referring page, and custom-variable lists pair
 * screen category and light/dark state, optionally with lead specialty and concept.
 */
package com.raltelor.android.solraren

import android.content.Context
import android.view.View
import android.widget.EditText
import com.solraren.CSQ
import com.solraren.api.model.CustomVar
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.Settings
import com.raltelor.android.onetrust.OneTrustEventsHandler
import com.raltelor.android.util.ProfileUtil
import com.raltelor.android.util.Util
import com.welrafen.omniture.OmnitureState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

object SolraRenManager {

    /**
     * Constant names are lowercase, so their name property gives strings such as "push" directly.
     */
    enum class AcquisitionSource{
        organic,
        push,
        email
    }

    private var mIsAppOpenedFromBackground = false
    /**
     * Blocks repeat session starts until consentUpdate(false) or resetSession clears it.
     */
    private var isSessionVerified = false


    @JvmStatic
    fun stopTracking() {
        // The enabled flag is read from Settings on each call, so the SDK is only paused after a
        // session actually started.
        if (!isSdkEnabled()) return
        CSQ.pauseTracking()
    }

    fun maskView(view: View) {
        if (!isSdkEnabled()) return
        CSQ.mask(view)
    }

    fun resumeTracking() {
        if (!isSdkEnabled()) return
        CSQ.resumeTracking()
    }

    fun startSessionIfEnabled(context: Context) {
        // A new main-thread scope is created on each call, so the SDK start runs on the main
        // thread whatever thread the caller is on.
        CoroutineScope(Dispatchers.Main).launch {
            startSessionIfEnabledMain(context)
        }
    }

    fun startSessionIfEnabledMain(context: Context) {
        if (!isSessionVerified && OneTrustEventsHandler.isPerformanceEnabled()) {
            // The flag is set before the country and profession check, so a user who is not a US
            // physician is not checked again until it is reset.
            isSessionVerified = true
            if (ProfileUtil.isCountryUS() && ProfileUtil.isPhysician()) {
                CSQ.start(context)
                // Default masking is switched off and EditText fields are explicitly unmasked, so
                // maskView is the way to hide particular views.
                CSQ.setDefaultMasking(false)
                CSQ.unmask(EditText::class.java)
                CSQ.optIn()
                CSQ.trackScreenview("Launch screen")
                // This is the only place the flag is saved as true, so every guarded call stays
                // inert until this branch has run.
                Settings.singleton(context).saveSetting("is_solraRen_Sdk_enabled", true)
            }
        }
    }

    fun consentUpdate(isEnabled: Boolean, context: Context) {
        if (isEnabled) {
            startSessionIfEnabled(context)
        } else {
            // The flag is reset here, so a later consentUpdate(true) starts the session again.
            isSessionVerified = false
            // Unlike the tracking calls, opt-out runs without checking the enabled flag.
            CSQ.optOut()
            Settings.singleton(context).saveSetting("is_solraRen_Sdk_enabled", false)
        }
    }

    fun resetSession() {
        isSessionVerified = false
    }

    fun isSdkEnabled(): Boolean {
        // Uses the application context, so callers need none, and a flag that was never saved
        // reads as false.
        return Settings.singleton(getContext()).getSetting("is_solraRen_Sdk_enabled", false)
    }

    @JvmStatic
    fun getCustomVariables(screenCategory: String): ArrayList<CustomVar> {
        // The list always holds exactly two entries: category at index 1, then state at index 2.
        val customVariableScreenCategory = CustomVar(SCREEN_CATEGORY_INDEX, SCREEN_CATEGORY, screenCategory)
        val customVariableScreenState = CustomVar(SCREEN_STATE_INDEX, SCREEN_STATE, getScreenState(getContext()))
        val customVars: ArrayList<CustomVar> = ArrayList()
        customVars.add(customVariableScreenCategory)
        customVars.add(customVariableScreenState)
        return customVars
    }

    @JvmStatic
    fun getCustomVariablesWithLeadSpecialtyAndConcept(screenCategory: String, omnitureContentData: Map<String?, Any?>?): ArrayList<CustomVar>{
        // A null map gives null for both values, which later become "cs-empty"; a value that is
        // not a String makes the cast throw.
        val leadConcept = omnitureContentData?.get("wapp.ldcncptid") as String?
        val leadSpecialty = omnitureContentData?.get("wapp.ldspecid") as String?
        return getCustomVariablesWithLeadSpecialtyAndConcept(screenCategory, leadConcept, leadSpecialty)
    }

    //Custom variables with additional lead specialty and lead concept
    @JvmStatic
    fun getCustomVariablesWithLeadSpecialtyAndConcept(screenCategory: String, leadConcept: String?, leadSpecialty: String?): ArrayList<CustomVar>{
        val customVariableScreenCategory = CustomVar(SCREEN_CATEGORY_INDEX, SCREEN_CATEGORY, screenCategory)
        val customVariableScreenState = CustomVar(SCREEN_STATE_INDEX, SCREEN_STATE, getScreenState(getContext()))

        //addtional lead speciality
        val customVariableLeadSpeciality = CustomVar(LEAD_SPECIALITY_INDEX, LEAD_SPECIALITY, if (leadSpecialty.isNullOrEmpty()) CS_EMPTY else leadSpecialty)
        val customVariableLeadConcept = CustomVar(LEAD_CONCEPT_INDEX, LEAD_CONCEPT, if (leadConcept.isNullOrEmpty()) CS_EMPTY else leadConcept)

        val customVars: ArrayList<CustomVar> = ArrayList()
        customVars.add(customVariableScreenCategory)
        customVars.add(customVariableScreenState)
        // The list order is category, state, specialty, concept, while the indices are 1, 2, 4, 3.
        customVars.add(customVariableLeadSpeciality)
        customVars.add(customVariableLeadConcept)

        return customVars
    }

    fun getContext(): Context {
        return RaltelorApplication.get()
    }

    @JvmStatic
    fun sendScreenView(customVariables: ArrayList<CustomVar>) {
        if (!isSdkEnabled()) return
        val refferringPage = getRefferringPage()
        // The screen name is the current referring page, and an empty page means nothing is
        // tracked.
        if (refferringPage.isNotEmpty())
            CSQ.trackScreenview(refferringPage, customVariables)
    }

    @JvmStatic
    fun sendScreenViewWithPageName(screenName : String, customVariables: java.util.ArrayList<CustomVar>) {
        if (!isSdkEnabled()) return
        if (screenName.isNotEmpty())
            // An empty screenName sends nothing, and the ArrayList is passed to the SDK as a List
            // copy.
            CSQ.trackScreenview(screenName, customVariables.toList())
    }

    fun sendScreenViewWithSuffix(suffix: String, customVariables: java.util.ArrayList<CustomVar>) {
        if (!isSdkEnabled()) return
        val refferringPage = getRefferringPage()
        // For a referring page of "home" and suffix "news", the tracked name is "home/news".
        if (refferringPage.isNullOrEmpty() || suffix == "") return
        CSQ.trackScreenview("$refferringPage/$suffix", customVariables.toList())
    }

    fun getRefferringPage(): String {
        return OmnitureState.getInstance().referringPage
    }

    fun getReferringPageWithAction(mlink: String, mmodule: String): String {
        return if ((OmnitureState.getInstance().referringPage.isNotEmpty()))
            // For the page "home", link "menu" and module "nav", the result is "home_menu_nav".
            OmnitureState.getInstance().referringPage + "_" + mlink + "_" + mmodule
        else
            ""
    }

    @JvmStatic
    fun sendActionCall(mlink: String, mmodule: String, customVariables: java.util.ArrayList<CustomVar>) {
        if (!isSdkEnabled()) return
        // A non-empty result implies a non-empty referring page, and the same string is built
        // again for the tracking call.
        if (mlink.isNotEmpty() && mmodule.isNotEmpty() && getReferringPageWithAction(mlink, mmodule).isNotEmpty())
            CSQ.trackScreenview(getReferringPageWithAction(mlink, mmodule), customVariables.toList())
    }

    @JvmStatic
    fun getScreenState(context: Context): String {
        // Returns "dark" or "light", which goes out as the screen_state custom variable.
        return if (isDarkModeEnabled(context)) {
            DARK_MODE
        } else {
            LIGHT_MODE
        }
    }

    fun isDarkModeEnabled(context: Context): Boolean {
        return Util.isDarkModeEnabled(context)
    }

    /**
     * Defaults of null and "" are both skipped by sendDynamicVariable, so leaving out
     * acquisitionSource or guid sends nothing for that key.
     */
    fun sendDynamicVariables(profession: String?, country: String?, specialty: String?, appVersion: String?, osVersion: String?, acquisitionSource: String? = null, guid: String? = ""){
        sendDynamicVariable(PROFESSION, profession)
        sendDynamicVariable(DECLARED_COUNTRY, country)
        sendDynamicVariable(SPECIALTY, specialty)
        sendDynamicVariable(APP_VERSION, appVersion)
        sendDynamicVariable(OS_VERSION, osVersion)
        sendDynamicVariable(ACQUISITION_SOURCE, acquisitionSource)
        sendDynamicVariable(GUID, guid)
    }

    fun sendDynamicVariable(key: String, value: String?){
        if (!isSdkEnabled()) return
        // Only pairs with a non-empty key and a non-empty value reach the SDK.
        if (key.isNotEmpty() && (!value.isNullOrEmpty()))
            CSQ.addDynamicVar(key, value)
    }

    @JvmStatic
    fun sendAcquisitionSource(source: String){
        sendDynamicVariable(ACQUISITION_SOURCE, source)
    }

    const val SCREEN_CATEGORY = "screen_category"

    //Custom Variable Indices for screens
    const val SCREEN_CATEGORY_INDEX = 1
    /**
     * Index numbers tie each variable to its slot: 1 category, 2 state, 3 concept, 4 specialty.
     */
    const val SCREEN_STATE_INDEX = 2

    //Additional lead variables indices
    const val LEAD_SPECIALITY_INDEX = 4
    const val LEAD_CONCEPT_INDEX = 3

    const val SCREEN_STATE = "screen_state"
    const val DARK_MODE = "dark"
    const val LIGHT_MODE = "light"

    //Additional Lead Speciality and Concept
    const val LEAD_SPECIALITY = "lead_specialty"
    const val LEAD_CONCEPT = "lead_concept"

    //Default Empty Val
    const val CS_EMPTY = "cs-empty"

    //Device properties
    const val GUID = "guid"
    const val DECLARED_COUNTRY = "declaredCountry"
    const val PROFESSION = "profession"
    const val SPECIALTY = "specialty"
    const val APP_VERSION = "appVersion"
    const val OS_VERSION = "osVersion"
    /**
     * The key is sent exactly as spelled here.
     */
    const val ACQUISITION_SOURCE = "aqcuistionSource"

    //Screen categories
    const val HOME_SCREEN_CATEGORY = "Home"
    const val SEARCH_SCREEN_CATEGORY = "Search"
    const val DRUG_SEARCH_SCREEN_CATEGORY = "Drug Search"
    const val INTERACTION_CHECKER_SCREEN_CATEGORY = "Interaction checker"
    const val NEWS_ARTICLE_SCREEN_CATEGORY = "News article"
    const val CONDITION_SCREEN_CATEGORY = "Condition"
    const val DRUG_SCREEN_CATEGORY = "Drug"
    const val DAILY_TOPIC_BRIEF_SCREEN_CATEGORY = "Daily Topic Brief"
    const val SCRIBE_SCREEN_CATEGORY = "Scribe"

    private const val TAG = "SolraRenManager"
}
