/*
 * Copies the analytics fields from a UserProfile when it is built, so later changes to the profile
 * don't show here. A null profile, or a null profession, leaves empty strings.
 */
package com.raltelor.android.parser.model

import java.io.Serializable

/**
 * The profile fields that analytics reports, copied from a [UserProfile].
 */
class MetricsUserProfile(userProfile: UserProfile?) : Serializable {
    var encryptedRegisteredId: String = userProfile?.encryptedRegisteredId ?: ""
    var countryId: String = userProfile?.countryId ?: ""
    var professionID: String = userProfile?.professionId ?: ""
    var profession: String = userProfile?.profession ?: ""
    var specialtyID: String = userProfile?.specialtyId ?: ""

    companion object {
        private const val serialVersionUID = 1L
    }
}
