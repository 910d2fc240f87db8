/*
 * Supplies the ads library with session data and forwards ad clicks to Omniture.
 * getSessionAttributes builds a map from SessionManager holding two ad-targeting values plus each
 * non-null profile field, keyed by DynamicEventKeys values. getUserProfileGuid reads the guid from
 * the same profile. sendAction maps an ad event's fields into Omniture "wapp." parameters and
 * sends an action call on the current channel.
 */
package com.raltelor.android.analytics

import android.util.Log
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.welrafen.ads.analytics.AdAppAnalyticsSupport
import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData
import com.welrafen.ads.serverdrivenui.analytics.DynamicEventKeys
import com.welrafen.omniture.OmnitureState
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * This class provides an implementation of the AdAppAnalyticsSupport interface.
 */

class RaltelorAppAdAnalytics : AdAppAnalyticsSupport {
    /**
     * Provides user session data such as web segment variables and user profile fields.
     * @return a map of key value pairs of the params required
     */
    override fun getSessionAttributes(): Map<String, Any> {
        // A fresh map on every call; absent values are left out rather than stored, since the
        // map's value type is non-null Any.
        val attributes = mutableMapOf<String, Any>()

        SessionManager.get(SessionKey.AD_PROFILE_DATA)?.let {
            attributes[DynamicEventKeys.WebSegVarsDT.value] = it
        }

        SessionManager.get(SessionKey.AD_TARGETING_DFP)?.let {
            attributes[DynamicEventKeys.WebSegVarsDFP.value] = it
        }

        // With no profile only the ad-targeting keys can appear, and with an empty session the
        // returned map is empty.
        val profile = SessionManager.getProfile()

        if (profile != null) {
            // Each field is added only when non-null; a profile with just guid and email
            // contributes exactly two entries.
            profile.guid?.let { attributes[DynamicEventKeys.UserProfileGUID.value] = it }
            profile.email?.let { attributes[DynamicEventKeys.UserProfileEmail.value] = it }
            profile.firstName?.let { attributes[DynamicEventKeys.UserProfileFirstName.value] = it }
            profile.lastName?.let { attributes[DynamicEventKeys.UserProfileLastName.value] = it }
            profile.gradYear?.let { attributes[DynamicEventKeys.UserProfileGradYear.value] = it }
            profile.homePageDescription?.let {
                attributes[DynamicEventKeys.UserProfileHomepageDesc.value] = it
            }
            profile.homePageId?.let { attributes[DynamicEventKeys.UserProfileHomepageId.value] = it }
            profile.marketTCID?.let { attributes[DynamicEventKeys.UserProfileMarketTcId.value] = it }
            profile.occupationId?.let {
                attributes[DynamicEventKeys.UserProfileOccupationId.value] = it
            }
            profile.professionDescription?.let {
                attributes[DynamicEventKeys.UserProfileProfessionDesc.value] = it
            }
            profile.professionId?.let { attributes[DynamicEventKeys.UserProfileProfessionId.value] = it }
            profile.specialityDescription?.let {
                attributes[DynamicEventKeys.UserProfileSpecialtyDesc.value] = it
            }
            profile.specialityId?.let {
                attributes[DynamicEventKeys.UserProfileSpecialtyId.value] = it
            }
            profile.medschlid?.let { attributes[DynamicEventKeys.UserProfileMedSchoolId.value] = it }
            profile.npi?.let { attributes[DynamicEventKeys.UserProfileNPI.value] = it }
            profile.dateOfBirth?.let { attributes[DynamicEventKeys.UserProfileDateOfBirth.value] = it }
        }

        return attributes
    }

    /**
     * Null when there is no profile or the profile has no guid.
     */
    override fun getUserProfileGuid(): String? = SessionManager.getProfile()?.guid

    override fun sendAction(analyticsEventData: WBMDAdsAnalyticsEventData) {
        Log.d("", "sendAction() called with: analyticsEventData = $analyticsEventData")
        // Missing values become empty strings, so all three keys are always present in the
        // parameters.
        val params =
            hashMapOf<String, Any>().apply {
                put("wapp.pvid", analyticsEventData.pvid ?: "")
                put("wapp.exiturl", analyticsEventData.exitURL ?: "")
                put("wapp.lnktxt", analyticsEventData.linkText ?: "")
            }
        // A new helper is created for each action.
        val omnitureTrackingHelper = RaltelorOmnitureHelper()
        // Module and link also default to empty strings; the channel is read from the
        // OmnitureState singleton at send time.
        omnitureTrackingHelper.sendActionCall(
            analyticsEventData.mmodule ?: "",
            analyticsEventData.mlink ?: "",
            OmnitureState.getInstance().currentChannel,
            params,
        )
    }
}
