/*
 * Gates the AirshipPilot SDK on the user's country. isUserEligible reads the profile's countryId
 * and rejects a blank value or any code found in a fixed lowercase list. takeOff starts the SDK
 * only for a non-null application that passes that check. land shuts it down and reports any
 * exception to Crashlytics instead of throwing. The same eligibility check is reused by the event
 * dispatcher to decide whether the Airship-side route may be enabled.
 */
package com.raltelor.android.analytics

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.beltenex.wbmdsimullytics.application.AirshipPilot
import java.util.Locale

class AirshipManager {
    companion object {
        /**
         * Membership means ineligible; entries are compared against the lowercased country id, so
         * they must stay lowercase to ever match.
         */
        private val bannedCountries: List<String> =
            listOf(
                "pk",
                "bd",
                "vn",
                "kh",
                "th",
                "ph",
                "id",
                "ru",
                "kz",
                "cd",
                "ne",
                "ng",
                "eg",
                "dz",
                "sd",
                "ss",
                "cn",
                "hk",
                "iq",
                "sa",
                "ma",
                "za",
                "gh",
                "ye",
                "ir",
                "cf",
                "in",
                "np",
                "tz",
                "ae",
                "mm",
                "kw",
                "tw",
                "ly",
                "om",
                "zm",
                "lb",
                "jo",
                "lk",
                "sg",
                "kr",
                "qa",
                "ug",
                "af",
                "ps",
                "bh",
                "et",
                "zw",
                "dz",
                "bd",
                "bw",
                "so",
                "ma",
                "na",
                "cm",
                "mz",
                "td",
                "ao",
                "tz",
                "ke",
                "cg",
                "mn",
                "tm",
                "uz",
                "la",
                "kg",
                "tj",
            )

        fun isUserEligible(context: Context): Boolean {
            val countryId = UserProfileProvider.getUserProfile(context).countryId
            // Users without a known country are not eligible
            if (countryId.isNullOrBlank()) {
                return false
            }
            // Example: "PK" becomes "pk" and is found in the list, so the result is false;
            // Locale.ROOT keeps lowercasing free of locale rules such as the Turkish dotless i.
            return !bannedCountries.contains(countryId.lowercase(Locale.ROOT))
        }

        fun takeOff(application: RaltelorApplication?) {
            // A null application makes the let yield null, which is not true, so takeOff does
            // nothing.
            if (application?.let { isUserEligible(it) } == true) {
                AirshipPilot.takeOff(application)
            }
        }

        fun land() {
            try {
                AirshipPilot.land()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
