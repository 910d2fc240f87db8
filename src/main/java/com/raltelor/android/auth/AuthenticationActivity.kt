/*
 * Runs the login and registration screen on top of BaseAuthenticationActivity and fills in its
 * app-specific hooks. The init block reads remote config at construction to set the social sign-in
 * flags. onCreate keeps any redirect payload, and the resume/pause pair adds and removes a network
 * listener. onLoginSuccess maps the response, sends analytics, then either follows the redirect or
 * opens the home screen, and finishes. Omniture page views take over any action stored by
 * markDeferredOmnitureAction, and tracking events go to Firebase, gated by consent, and to
 * Facebook.
 */
package com.raltelor.android.auth

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatDelegate

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.R
import com.raltelor.android.Settings
import com.raltelor.android.activity.DebugSettingsActivity
import com.raltelor.android.activity.help.MailComposeManager
import com.raltelor.android.activity.login.socialsignin.SocialSignInModel
import com.raltelor.android.activity.login.socialsignin.SocialSignInRemoteConfigParser
import com.raltelor.android.analytics.AirshipManager
import com.raltelor.android.analytics.AppsFlyerConfigHelper
import com.raltelor.android.analytics.AppsFlyerEventType
import com.raltelor.android.analytics.FacebookEventsHandler
import com.raltelor.android.analytics.NotificationAnalyticsHandler
import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.cache.CacheManager
import com.raltelor.android.solraren.SolraRenManager
import com.raltelor.android.download.DownloadCoordinator
import com.raltelor.android.download.NetworkChecker
import com.raltelor.android.forceup.ForceUpManager
import com.raltelor.android.homescreen.views.HomeScreenActivity
import com.raltelor.android.onetrust.OneTrustEventsHandler
import com.raltelor.android.onetrust.OneTrustHelper
import com.raltelor.android.parser.model.UserProfile
import com.raltelor.android.util.RedirectConstants
import com.raltelor.android.util.RedirectHandler
import com.raltelor.android.util.Util
import com.welrafen.environment.EnvironmentManager
import com.welrafen.omniture.Action
import com.welrafen.omniture.OmnitureState
import com.welrafen.omniture.PageView
import com.welrafen.registration.omniture.OmnitureActionCallDataModel
import com.welrafen.registration.omniture.OmniturePageViewDataModel
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import com.beltenex.wbmdsimullytics.routers.FirebaseRouter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.android.ext.android.getKoinScope

import wbmd.mobile.sso.shared.SSOSettings
import wbmd.mobile.sso.shared.api.model.login.LoginResponse
import wbmd.mobile.sso.shared.environment.ApiEnvironment

class AuthenticationActivity:
    BaseAuthenticationActivity() {

    companion object {
        /**
         * Turns the stored "module_service" environment string into SSOSettings.apiEnvironment;
         * for example "environment_qa01" gives QA01, while any unmatched value such as
         * "environment_qa03" gives PROD.
         */
        fun setupAuthComponent(context: Context) {
            val environmentManager = EnvironmentManager()
            val envValue = environmentManager.getEnvironmentWithDefault(
                context,
                "module_service"
            )
            SSOSettings.apiEnvironment = when (envValue) {
                "environment_staging" -> ApiEnvironment.STAGING
                "environment_perf" -> ApiEnvironment.PERF
                "environment_qa00" -> ApiEnvironment.QA00
                "environment_qa01" -> ApiEnvironment.QA01
                "environment_qa02" -> ApiEnvironment.QA02
                "environment_dev01" -> ApiEnvironment.DEV01
                else -> ApiEnvironment.PROD
            }
        }
    }

    /**
     * Page view id returned by the last sendPageView, passed back through getCurrentPvid on the
     * next page view call.
     */
    private var mPvid = ""
    /**
     * Fetched from the Koin scope on first use, which is in onResume; SYNCHRONIZED makes
     * concurrent first reads resolve it only once.
     */
    private val networkChecker: NetworkChecker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<NetworkChecker>()}

    /**
     * Runs during construction, before any lifecycle method, so the keychain, credential and
     * social sign-in flags already hold their values when onCreate runs.
     */
    init {

        canShowKeyChain = true
        shouldSaveCredentials = true
        // An empty value from remote config makes setupSocialSignIn turn social sign-in off.
        val socialSignInRemoteConfig = RemoteConfig().mFirebaseRemoteConfig.getString("activeSocialSignInList_Android")
        setupSocialSignIn(socialSignInRemoteConfig)
        mPvid = ""


    }

    /**
     * Set by markDeferredOmnitureAction and read then cleared by useDeferredAction, so it affects
     * at most one later page view.
     */
    private var deferredAction: Action? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the field is set before the base class's onCreate runs.
        redirectPayload = intent.getStringExtra(RedirectConstants.REDIRECT_BUNDLE_KEY)
        super.onCreate(savedInstanceState)
        // Tracking stays stopped while this screen is up; onLoginSuccess and onDestroy resume it.
        SolraRenManager.stopTracking()
        setOnRaltelorTitleClickListener()
        initializeFirebaseTracking()
    }

    override fun onResume() {
        super.onResume()
        // The callback gets a connectivity flag; only a true value triggers the install check.
        // onPause unregisters it, so it is active only between resume and pause.
        networkChecker.registerNetworkCallback {
            if (it) {
                DownloadCoordinator.startInstallIfNeeded(this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        networkChecker.unregisterNetworkCallback()
    }

    /**
     * Social sign-in is enabled overall if any parsed entry is active, and each provider flag
     * copies the active value of its matching entry. Unknown names are ignored, and with duplicate
     * names the last entry wins. For example, [google active, facebook inactive] gives overall
     * true, Google true, Facebook false, and Apple left unchanged.
     */
    private fun setupSocialSignIn(socialSignInRemoteConfig: String) {
        if (socialSignInRemoteConfig.isNotEmpty()) {
            val socialSignInModelArrayList = SocialSignInRemoteConfigParser().parseRemoteConfigSocialSignInList(
                socialSignInRemoteConfig)
            if (socialSignInModelArrayList.isNotEmpty()) {
                enableSocialSignIn = isSocialSignInEnabled(socialSignInModelArrayList)
            } else {
                enableSocialSignIn = false
            }
            for (sso in socialSignInModelArrayList) {
                when (sso.socialSignIn) {
                    "google" -> {
                        enableGoogleSignIn = sso.active
                    }
                    "facebook" -> {
                        enableFacebookSignIn = sso.active
                    }
                    "apple" -> {
                        enableAppleSignIn = sso.active
                    }
                }
            }
        } else {
            enableSocialSignIn = false
        }
    }

    /**
     * Returns on the first active entry; an empty list gives false.
     */
    private fun isSocialSignInEnabled(socialSignInList: ArrayList<SocialSignInModel>): Boolean {
        for (socialSignInModel in socialSignInList) {
            if (socialSignInModel.active) {
                return true
            }
        }
        return false
    }

    override fun onLoginSuccess(loginResponse: LoginResponse) {
        OmnitureState.getInstance().clear()

        // Airship start-up is passed as the block that mapAuthDataToOld receives, not called
        // directly here.
        AuthConverter.mapAuthDataToOld(this, loginResponse) {
            AirshipManager.takeOff(RaltelorApplication.get())
        }

        SolraRenManager.resumeTracking()
        NotificationAnalyticsHandler.tagLoggedInUserAttributes(
            this,
            false,
            false,
            false,
            true
        )
        // isShowingRegForm decides whether this success counts as a registration or a login for
        // AppsFlyer; the event type is stored in both cases.
        if (isShowingRegForm) {
            AppsFlyerConfigHelper.sendRegistrationEvent(
                this,
                AuthenticationManager.getInstance().getMaskedGuid(this)
            )
            AppsFlyerConfigHelper.setAppsFlyerEventType(AppsFlyerEventType.REGISTRATION)
        } else {
            AppsFlyerConfigHelper.sendLoginEvent(this, true)
            AppsFlyerConfigHelper.setAppsFlyerEventType(AppsFlyerEventType.LOGIN)
        }

        Util.updateCurrentSpeciality(this)

        // The force-update check is posted to the main looper to run 2000 ms later, after finish()
        // below has already been called.
        Handler(Looper.getMainLooper()).postDelayed({
            ForceUpManager().initializeForceup(this)
        }, 2000)


        // With a redirect payload, RedirectHandler chooses the destination; otherwise the home
        // screen opens with the fresh-login extra.
        if (!redirectPayload.isNullOrEmpty()) {
            runOnUiThread {
                RedirectHandler(true).handleRedirect(
                    this,
                    redirectPayload,
                    true
                )
            }
        } else {
            // One-time cache update after an upgrade: when "database_update" is true, saved items
            // are updated and the flag is reset to false, so later logins skip it. It uses the
            // application context because this activity finishes right away.
            GlobalScope.launch(Dispatchers.Default) {
                val appContext : Context = RaltelorApplication.get()
                val settings = Settings.singleton(
                    appContext
                )
                if (settings.getSetting("database_update", false)) {
                    val cacheManager = CacheManager(
                        appContext)
                    cacheManager.updateSavedAfterUpgrade()
                    settings.saveSetting(
                        "database_update",
                        false)
                }
            }
            val intent = Intent().apply {
                action = Intent.ACTION_MAIN
                putExtra("com.raltelor.android.EXTRA_FRESH_LOGIN", true)
            }
            HomeScreenActivity.startActivity(this, intent)
        }

        // Called on both branches, so the login screen closes after each success.
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The debug item opens DebugSettingsActivity and reports the event as handled; all other items
     * go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_debug) {
            intent = Intent(
                this,
                DebugSettingsActivity::class.java
            )
            startActivity(intent)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Always-present fields are the page, channel, module and link from the model, plus the fixed
     * site, build tag, GDPR flag and stored encrypted NPI id. The optional profile fields below
     * are added only when their additionalData entry is a non-blank string. A missing key gives
     * null and is skipped.
     */
    override fun sendOmniturePageViewCall(omniturePageDataModel: OmniturePageViewDataModel) {
        val gdprAuth = OneTrustHelper.getGDPRAuthFlag()
        val pageViewBuilder = PageView.PageViewBuilder()
            .page(omniturePageDataModel.pageNames)
            .channel(omniturePageDataModel.channel)
            .mmodule(omniturePageDataModel.mModule)
            .mlink(omniturePageDataModel.mLink)
            .site("app-msp")
            .buildTag(RaltelorOmnitureHelper().getBuildTag(this))
            .adobeGdprAuth(gdprAuth)
            .encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", ""))

        var countryID = omniturePageDataModel.additionalData["country_id"] as String?
        if (!countryID.isNullOrBlank()) {
            pageViewBuilder.countryOfPractice(countryID)
        }

        var occupationID = omniturePageDataModel.additionalData["occptn_id"] as String?
        if (!occupationID.isNullOrBlank()) {
            pageViewBuilder.occupationId(occupationID)
        }

        var professionID = omniturePageDataModel.additionalData["profsnid"] as String?
        if (!professionID.isNullOrBlank()) {
            pageViewBuilder.professionId(professionID)
        }

        var specialityID = omniturePageDataModel.additionalData["spcltyid"] as String?
        if (!specialityID.isNullOrBlank()) {
            pageViewBuilder.specialtyId(specialityID)
        }

        var professionName = omniturePageDataModel.additionalData["profsn"] as String?
        if (!professionName.isNullOrBlank()) {
            pageViewBuilder.profession(professionName)
        }

        var specialityName = omniturePageDataModel.additionalData["spclty"] as String?
        if (!specialityName.isNullOrBlank()) {
            pageViewBuilder.specialty(specialityName)
        }

        var guid = omniturePageDataModel.additionalData["guid"] as String?
        if (!guid.isNullOrBlank()) {
            // The raw guid is never sent; only its encryptRegId form becomes the user id.
            guid = UserProfile.encryptRegId(guid)
            pageViewBuilder.userId(guid)
        }
        // Must come after mmodule/mlink are set above so that a pending deferred action's values
        // replace them.
        useDeferredAction(pageViewBuilder)
        // Stores the new pvid so the next page view can pass it on.
        mPvid = RaltelorOmnitureHelper().sendPageView(pageViewBuilder.build(), RaltelorOmnitureHelper().getCurrentPvid(mPvid))
    }


    /**
     * Sent at once, unlike markDeferredOmnitureAction, which waits for the next page view.
     */
    override fun sendOmnitureActionCall(omnitureActionDataModel: OmnitureActionCallDataModel) {
        val gdprAuthFlag = OneTrustHelper.getGDPRAuthFlag()
        val actionBuilder = Action.ActionBuilder()

        actionBuilder.mmodule(omnitureActionDataModel.mmodule)
        actionBuilder.mlink(omnitureActionDataModel.mlink)
        actionBuilder.channel(omnitureActionDataModel.channel)
        actionBuilder.adobeGdprAuth(gdprAuthFlag)
        actionBuilder.encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", ""))
        RaltelorOmnitureHelper().sendAction(actionBuilder.build())
    }

    /*
    Sometimes we need to mark an action and send it to omniture but ensure that it's sent with the next page view call
     */
    override fun markDeferredOmnitureAction(omnitureActionDataModel: OmnitureActionCallDataModel) {
        // Only mmodule and mlink from this action are later copied into the page view by
        // useDeferredAction.
        val actionBuilder = Action.ActionBuilder()
        actionBuilder.mmodule(omnitureActionDataModel.mmodule)
        actionBuilder.mlink(omnitureActionDataModel.mlink)
        actionBuilder.encryptedNpiId(Settings.singleton(this).getSetting("encryptedNpiID", ""))

        val action = actionBuilder.build()
        val huid = RaltelorOmnitureHelper().huid
        if (huid != null) {
            action.dataMap["wapp.huid"] = huid
        }

        // A second mark before any page view replaces the first; only one action can be pending.
        deferredAction = action

    }



    /**
     * Clears only the user data part of OmnitureState, while onLoginSuccess clears the whole
     * state.
     */
    override fun clearUserOmnitureData() {
        OmnitureState.getInstance().userData.clear()
    }

    override fun onOpenContactSupport() {
        MailComposeManager.composeSupportEmail(this)
    }

    /**
     * Replaces the page view's mmodule and mlink with the pending action's values and clears it;
     * with no pending action the builder is left unchanged.
     */
    private fun useDeferredAction(pageViewBuilder: PageView.PageViewBuilder) {
        if (deferredAction != null) {
            pageViewBuilder.mmodule(deferredAction!!.mmodule.toString())
            pageViewBuilder.mlink(deferredAction!!.mlink.toString())
            deferredAction = null
        }
    }

    private fun setOnRaltelorTitleClickListener() {
    }


    /**
     * Only when the app follows the system setting, the current system mode is pinned explicitly
     * and the screen is recreated. For example, a switch to dark sets MODE_NIGHT_YES. After that
     * the default mode is no longer MODE_NIGHT_FOLLOW_SYSTEM, so later changes skip this block.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Check if the device is following the system's light/dark mode
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            // If uiMode is neither yes nor no, the night mode is left as it is, but recreate()
            // still runs.
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                Configuration.UI_MODE_NIGHT_NO -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            // Recreate the activity to apply the new night mode
            recreate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resumes tracking that onCreate stopped, including when the screen closes without a
        // login.
        SolraRenManager.resumeTracking()
    }

    private fun initializeFirebaseTracking () {
        // Events go to Firebase when OneTrust is not initialized (sdkInitialized is null) or
        // performance consent is on. Any routing failure is recorded in Crashlytics rather than
        // thrown. Facebook logging runs for every event whatever the consent state.
        setTrackingEventBlock { eventName, eventParams ->
            val currentActivity = this
            if (OneTrustHelper.sdkInitialized == null  || OneTrustEventsHandler.isPerformanceEnabled()) {
                try {
                    val routers = FirebaseRouter(currentActivity)
                    routers.routeEvent(eventName, eventParams)
                } catch (e : Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            FacebookEventsHandler.logEvent(currentActivity, eventName, eventParams)
        }
    }
}
