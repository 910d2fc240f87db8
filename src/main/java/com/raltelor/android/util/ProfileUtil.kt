/*
 * Answers yes/no questions about the current user by loading the profile through
 * UserProfileProvider and comparing its country id or profession id to fixed codes, ignoring case.
 * Nothing is cached, so each check reads the profile as it is at that moment.
 */
package com.raltelor.android.util

import com.raltelor.android.RaltelorApplication
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.parser.model.UserProfile

object ProfileUtil {
    fun isCountryUS(): Boolean {
        return with(getUserProfile()) {
            countryId.equals("us", true)
        }
    }

    fun isPhysician(): Boolean {
        return with(getUserProfile()) {
            professionId.equals("10", true)
        }
    }

    fun isScribeAvailableProfession(): Boolean {
        // Only the map's keys are compared and the labels are never read. The profile is fetched
        // again for each key, so a call can fetch it up to four times. For example, professionId
        // "11" matches the second key and the method returns true.
        mapOf(
            "10" to "Physician",
            "11" to "Physician Assistant",
            "12" to "Nurse/Advanced Practice Nurse",
            "16" to "Medical Student"
        ).keys.forEach {
            if (it.equals(getUserProfile().professionId, true)) {
                return true
            }
        }
        return false
    }

    fun isDialerAvailableProfession(): Boolean {
        // This uses the same key-only match as the scribe check, over twelve codes. For example,
        // professionId "14" matches none of them, so the method returns false.
        mapOf(
            "8" to "Pharmacist",
            "10" to "Physician",
            "11" to "Physician Assistant",
            "12" to "Nurse/Advanced Practice Nurse",
            "13" to "Health Business/Administration",
            "15" to "Other Healthcare Provider",
            "16" to "Medical Student",
            "20" to "Dentist/Oral Health Professional",
            "22" to "Optometrist",
            "23" to "Psychologist",
            "24" to "Nurse Technician",
            "25" to "Nurse Assistant"
        ).keys.forEach {
            if (it.equals(getUserProfile().professionId, true)) {
                return true
            }
        }
        return false
    }

    /**
     * The profile is resolved through the application instance on every call.
     */
    private fun getUserProfile(): UserProfile = UserProfileProvider.getUserProfile(RaltelorApplication.get())
}
