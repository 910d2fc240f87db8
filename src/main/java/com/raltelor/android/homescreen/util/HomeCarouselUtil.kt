/*
 * Builds the ordered list of home carousel items from the "home_carousel_config" remote config
 * string. prepareNuggetList parses that config into an ordered map of trays and removes the trays
 * this user may not see. It then turns each remaining entry into a NuggetModel by its type and
 * skips any type it does not know. Each availability check reads and parses remote config again
 * instead of sharing one parsed map. Building the list also writes first-seen timestamps to shared
 * preferences, because the red-dot badges depend on them.
 */
package com.raltelor.android.homescreen.util

import com.raltelor.android.RaltelorApplication
import com.raltelor.android.R
import com.raltelor.android.analytics.remoteconfig.RemoteConfig
import com.raltelor.android.analytics.remoteconfig.reference.FeatureConfigModel
import com.raltelor.android.analytics.remoteconfig.reference.ParseFeatureConfig
import com.raltelor.android.auth.AuthenticationManager
import com.raltelor.android.provider.SharedPreferenceProvider
import com.raltelor.android.util.ProfileUtil
import com.raltelor.android.util.Util
import com.welrafen.environment.EnvironmentManager
import com.welrafen.registration.passkey.PasskeyFeatureStatus
import com.welrafen.registration.passkey.PasskeyManager
import com.welrafen.uicomponents.models.nugget.NuggetModel
import com.welrafen.uicomponents.models.nugget.NuggetState

import java.util.Date

import wbmd.mobile.eed.config.EEDSettings

/*
 * Utility class serves as bridge between Carousel UI elements and nuggets service results
 * */

private fun getNuggetListOrder(): LinkedHashMap<String, FeatureConfigModel> {
    // Each call creates a new RemoteConfig and parses the string again, so every helper below that
    // calls this function repeats the whole parse.
    val remoteConfig = RemoteConfig()
    val carouselConfig = remoteConfig.mFirebaseRemoteConfig.getString("home_carousel_config")

    val parseFeatureConfig = ParseFeatureConfig()
    // A LinkedHashMap iterates in insertion order, so the order the parser inserts trays becomes
    // the left-to-right carousel order.
    return parseFeatureConfig.parseFeatureConfig(carouselConfig)
}

fun prepareNuggetList(passkeyManager:PasskeyManager): ArrayList<NuggetModel> {
    val nuggetsList = ArrayList<NuggetModel>()
    // This is a freshly parsed map, so the removals below change only this list and not later
    // results of getNuggetListOrder.
    val normalizedCarouselItems = getNuggetListOrder()

    /*
    * Note: The pricing tray is shown only to US users, even if it exists in remote config
    * */
    if (normalizedCarouselItems.containsKey("trayPricing")) {
        // The pricing tray is removed only when it is configured and the user is not a US user.
        if (!Util.isUSuser(RaltelorApplication.get())) {
            normalizedCarouselItems.remove("trayPricing")
        }
    }

    // isDialerAvailable also requires "trayDialer" to be in the config, so removing a key that is
    // absent does nothing.
    if(!isDialerAvailable()){
        normalizedCarouselItems.remove("trayDialer")
    }
    // When Scribe is unavailable, the tray is dropped and EED settings are refreshed from
    // "eed_config" and the "module_service" environment. This happens even if the Scribe tray was
    // never configured, because existsInCarousel is one of the checks that can fail.
    if(!isScribeAvailable(passkeyManager)){
        normalizedCarouselItems.remove("trayDocscribe")
        val eedConfig =
            RemoteConfig().mFirebaseRemoteConfig.getString("eed_config")
        val environmentUrlWithDisplayMetrics =
            EnvironmentManager().getEnvironmentWithDefault(
                RaltelorApplication.get(),
                "module_service"
            )
        EEDSettings.updateEEDValues(eedConfig, environmentUrlWithDisplayMetrics, false)
    }

    // Entries whose type has no branch in getNuggetItemBasedOnId return null and are skipped, so
    // the list keeps the map order minus the unknown types.
    normalizedCarouselItems.keys.forEach { id ->
        val item = normalizedCarouselItems[id]
        val result = item?.let { getNuggetItemBasedOnId(it) }

        if (result != null) {
            nuggetsList.add(result)
        }
    }

    return nuggetsList
}

/**
 * All five conditions must be true. Because && evaluates left to right and stops early, the
 * passkey check runs first and the config parse happens only if that check passes.
 */
fun isScribeAvailable(passKeyManager: PasskeyManager) =
    isPassKeyAvailable(passKeyManager) && existsInCarousel() && isScribeEnabled() && ProfileUtil.isCountryUS()  && ProfileUtil.isScribeAvailableProfession()

/**
 * The dialer is offered only when it is configured in the carousel, enabled by its remote flag,
 * and the profile is a US profile with an eligible profession.
 */
fun isDialerAvailable() = existDialerInCarousel() && isDialerEnabled()  && ProfileUtil.isCountryUS() && ProfileUtil.isDialerAvailableProfession()

/**
 * This checks only whether the tray is present in the config. It applies no flag, country or
 * profession test.
 */
private fun isVideoAvailable() = getNuggetListOrder().containsKey("trayVideoPlayer")

/**
 * Every status other than UNAVAILABLE counts as available.
 */
private fun isPassKeyAvailable(passKeyManager: PasskeyManager) = passKeyManager.checkFeatureAvailable() != PasskeyFeatureStatus.UNAVAILABLE

private fun existDialerInCarousel() = getNuggetListOrder().containsKey("trayDialer")

private fun existsInCarousel() = getNuggetListOrder().containsKey("trayDocscribe")

/**
 * Scribe needs both this remote flag and the "trayDocscribe" entry in the carousel config.
 */
private fun isScribeEnabled() = RemoteConfig().mFirebaseRemoteConfig.getBoolean("scribe_enabled_v2")

private fun isDialerEnabled() = RemoteConfig().mFirebaseRemoteConfig.getBoolean("dialer_enabled")


/**
 * Function to create Nugget Items
 * It accepts the featureConfigModel that currently includes the type to be displayed in the carousel
 * */

private fun getNuggetItemBasedOnId(featureConfigModel: FeatureConfigModel) :NuggetModel? {
    // The title passed to shouldDisplayRedDot is part of a preference key, so renaming a title
    // starts a new first-seen timestamp for that tray. Video Player never shows the red dot, and
    // any unmatched type returns null.
    return when (featureConfigModel.type) {
        //Drugs
        "trayDrug" -> NuggetModel(
            id = "1",
            image = R.drawable.ic_drugs_carousel,
            title = "Drugs",
            isNew = shouldDisplayRedDot(featureConfigModel,"Drugs"),
            nuggetState = NuggetState.DOWNLOADED
        )
        //Conditions
        "trayCondition" -> NuggetModel(
            id = "3",
            image = R.drawable.ic_conditions_carousel,
            title = "Conditions",
            isNew = shouldDisplayRedDot(featureConfigModel,"Conditions"),
            nuggetState = NuggetState.DOWNLOADED
        )
        //Formulary
        "trayForm" -> NuggetModel(
            id = "10",
            image = R.drawable.ic_formulary_carousel,
            title = "Formulary",
            isNew = shouldDisplayRedDot(featureConfigModel,"Formulary"),
            nuggetState = NuggetState.DOWNLOADED
        )
        //Pill Identifier
        "trayPillId" -> NuggetModel(
            id = "6",
            image = R.drawable.ic_pill_identifier_carousel,
            title = "Pill Identifier",
            isNew = shouldDisplayRedDot(featureConfigModel,"Pill Identifier"),
            nuggetState = NuggetState.DOWNLOADED
        )
        //Procedures
        "trayProcedure" -> NuggetModel(
            id = "4",
            image = R.drawable.ic_procedures_carousel,
            title = "Procedures",
            isNew = shouldDisplayRedDot(featureConfigModel,"Procedures"),
            nuggetState = NuggetState.DOWNLOADED
        )
        //Docscribe
        "trayDocscribe" -> NuggetModel(
            id = "17",
            image = R.drawable.ic_docscribe_carousel,
            title = "Scribe",
            isNew = shouldDisplayRedDot(featureConfigModel,"Scribe"),
            nuggetState = NuggetState.DOWNLOADED
            )
        //Calculators
        "trayCalc" -> NuggetModel(
            id = "5",
            image = R.drawable.ic_calc_carousel,
            title = "Calculators",
            isNew = shouldDisplayRedDot(featureConfigModel,"Calculators"),
            nuggetState = NuggetState.DOWNLOADED
        )
        //Cases & Quizzes
        "trayCases" -> NuggetModel(
            id = "7",
            image = R.drawable.ic_cases_quizzes_carousel,
            title = "Cases & Quizzes",
            isNew = shouldDisplayRedDot(featureConfigModel,"Cases & Quizzes"),
            nuggetState = NuggetState.DOWNLOADED
        )
        //Latest Guidelines
        "trayGuide" -> NuggetModel(
            id = "8",
            image = R.drawable.ic_guidelines_carousel,
            title = "Latest Guidelines",
            isNew = shouldDisplayRedDot(featureConfigModel,"Latest Guidelines"),
            nuggetState = NuggetState.DOWNLOADED
        )

        //Guideline Summaries
        "trayUKGuidelines" -> NuggetModel(
            id = "16",
            image = R.drawable.ic_uk_guidelines_carousel,
            title = "Guidelines Summaries",
            indicatorImage = R.drawable.ic_uk_flag,
            isNew = shouldDisplayRedDot(featureConfigModel,"Guidelines Summaries"),
            nuggetState = NuggetState.DOWNLOADED
        )

        //Interaction Checker
        "trayInteraction" -> NuggetModel(
            id = "2",
            image = R.drawable.ic_interaction_checker_carousel,
            title = "Interaction Checker",
            isNew = shouldDisplayRedDot(featureConfigModel,"Interaction Checker"),
            nuggetState = NuggetState.DOWNLOADED
        )
        //Podcasts
        "trayPodcasts" -> NuggetModel(
            id = "14",
            image = R.drawable.ic_podcasts_carousel,
            title = "Podcasts",
            isNew = shouldDisplayRedDot(featureConfigModel,"Podcasts"),
            nuggetState = NuggetState.DOWNLOADED
        )
        //Video Player
        "trayVideoPlayer" -> NuggetModel(
            id = "19",
            image = R.drawable.ic_video_player_carousel,
            title = "Video Player",
            isNew = false,
            nuggetState = NuggetState.DOWNLOADED
            )
        //Decision Point
        "trayDecisionPoint" -> NuggetModel(
            id = "13",
            image = R.drawable.ic_decision_point_carousel,
            title = "Decision Point",
            isNew = shouldDisplayRedDot(featureConfigModel,"Decision Point"),
            nuggetState = NuggetState.DOWNLOADED
        )
        //Pricing Tray
        "trayPricing" -> NuggetModel(
            id = "11",
            image = R.drawable.ic_pricing_carousel,
            title = "Pricing & Saving",
            isNew = shouldDisplayRedDot(featureConfigModel,"Pricing & Saving"),
            nuggetState = NuggetState.DOWNLOADED
        )
        //Directory
        "trayDirectory" -> NuggetModel(
            id = "12",
            image = R.drawable.ic_directory_carousel,
            title = "Directory",
            isNew = shouldDisplayRedDot(featureConfigModel,"Directory"),
            nuggetState = NuggetState.DOWNLOADED
        )
        //Dialer
        "trayDialer" -> NuggetModel(
            id = "18",
            image = R.drawable.ic_dialer_carousel,
            title = "Dialer",
            isNew = shouldDisplayRedDot(featureConfigModel,"Dialer"),
            nuggetState = NuggetState.DOWNLOADED
        )

        else -> null
    }
}

// Helper method to return if we can show the red dot next to tray
private fun shouldDisplayRedDot(featureConfigModel:FeatureConfigModel?,title:String): Boolean {
    // prepareNuggetList always passes a non-null model, so this guard only applies to other
    // callers.
    if(featureConfigModel == null){
        return false
    }

    // A true value stored under "<type>_<masked guid>" suppresses the dot for this user,
    // regardless of the TTL and end-date rules.
    if(SharedPreferenceProvider.get().get("${featureConfigModel.type}_${AuthenticationManager.getInstance().getMaskedGuid(RaltelorApplication.get())}",false)){
        //If masked guid is stored in preferences
        return false
    }else {
        // For example, the Drugs tray uses the key "trayDrug_Drugs" to store when its dot was
        // first evaluated.
        val key = featureConfigModel.type + "_" + title
        val currentTimestamp = Date().time
        var timeStamp = SharedPreferenceProvider.get().get(key, 0L)

        // A missing or zero value means this is the first time the tray is evaluated. The current
        // time is saved, so the TTL window starts from this moment.
        if (timeStamp <= 0) {
            SharedPreferenceProvider.get().save(key, currentTimestamp)
            timeStamp = currentTimestamp
        }
        // The TTL is in hours. With ttl = 24 and a first-seen time T, 24 × 3600000 = 86400000 ms,
        // so the dot shows until T + 86400000 ms, and also only while the current time is before a
        // non-zero endDate. With ttl = 0 and a non-zero endDate, the TTL test passes only on the
        // first evaluation, when the timestamp equals the current time.
        return if (featureConfigModel.indicator.ttl == 0 && featureConfigModel.indicator.endDate == 0L) {
            //If no TTL/endDate is sent then user shall see red-dot always
            true;
        } else {
            // TTL is given in hours
            (featureConfigModel.indicator.endDate == 0L || currentTimestamp < featureConfigModel.indicator.endDate) && (timeStamp + (featureConfigModel.indicator.ttl * 3600000L)) >= currentTimestamp
        }
    }
}
