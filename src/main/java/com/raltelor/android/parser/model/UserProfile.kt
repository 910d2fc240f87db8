package com.raltelor.android.parser.model

import android.content.Context
import java.io.Serializable

/**
 * The signed-in user's profile as the app keeps it (filled from the SSO profile on sign-in).
 * Unknown fields stay empty strings.
 */
open class UserProfile : Serializable {
    var registeredId: String = ""
    var encryptedRegisteredId: String = ""
    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var displayName: String = ""
    var degree: String? = null
    var professionId: String = ""
    var profession: String? = null
    var specialtyId: String = ""
    var specialty: String? = null
    var occupationId: String = ""
    var countryId: String = ""
    var country: String? = null
    var stateId: String = ""
    var state: String? = null
    var homePageId: String = ""
    var homePage: String = ""

    /** Ad profile segment variables, "key=value&key=value". */
    var profileSegvar: String? = null

    /** Ad targeting ids by site. */
    var tidMap: HashMap<String?, String?> = HashMap()

    /** The profile's extra attributes (key to value). */
    var attributes: HashMap<String, Any?> = HashMap()

    /** The name shown for the user: the display name, else "First Last", else the email. */
    fun getDisplayName(context: Context?): String {
        if (displayName.isNotEmpty()) return displayName
        val name = listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
        return name.ifEmpty { email ?: "" }
    }

    companion object {
        private const val serialVersionUID = 1L

        /** The user id analytics receive for [guid]: its SHA-256 digest, in hex. */
        @JvmStatic
        fun encryptRegId(guid: String): String =
            java.security.MessageDigest.getInstance("SHA-256")
                .digest(guid.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
    }
}
