/*
 * Lets an OfficeNumber travel as a navigation argument by turning it into JSON text. Route strings
 * carry that JSON URI-encoded, while bundles store the plain JSON under the argument key.
 */
package wbmd.mobile.dialer.domain.data

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import wbmd.mobile.dialer.domain.models.OfficeNumber

object CustomNavType {
    val officeNumberType = object : NavType<OfficeNumber>(isNullableAllowed = false) {
        override fun get(bundle: Bundle, key: String): OfficeNumber? {
            return bundle.getString(key)?.let { Json.decodeFromString<OfficeNumber?>(it) }
        }

        override fun parseValue(value: String): OfficeNumber {
            // Undoes the Uri.encode from serializeAsValue, so a route value must have been built
            // by that method to parse.
            return Json.decodeFromString<OfficeNumber>(Uri.decode(value))
        }

        override fun serializeAsValue(value: OfficeNumber): String {
            return Uri.encode(Json.encodeToString(value))
        }

        override fun put(bundle: Bundle, key: String, value: OfficeNumber) {
            bundle.putString(key, Json.encodeToString(value))
        }
    }
}
