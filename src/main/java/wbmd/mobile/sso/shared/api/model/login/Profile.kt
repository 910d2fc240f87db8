/*
 * Models a user's login profile as JSON data. Kotlinx serialization maps short wire keys to
 * readable property names, and a pair of methods converts between a profile and a JSON string
 * through JsonHelper, so callers never handle the serializer directly.
 */
package wbmd.mobile.sso.shared.api.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import wbmd.mobile.sso.shared.utils.JsonHelper

/**
 * Every property is nullable and defaults to null, so JSON missing any key still decodes.
 * Unannotated properties such as email or npi use their own names as keys.
 */
@Serializable
data class Profile(
    @SerialName("attributes")
    val profileAttributes: List<Attribute>? = null,
    val contact: List<Contact>? = null,
    val email: String? = null,
    @SerialName("fn")
    val firstName: String? = null,
    @SerialName("gradyr")
    val gradYear: String? = null,
    val guid: String? = null,
    @SerialName("hpdesc")
    val homePageDescription: String? = null,
    @SerialName("hpid")
    val homePageId: String? = null,
    @SerialName("ln")
    val lastName: String? = null,
    @SerialName("marketcd")
    val marketTCID: String? = null,
    @SerialName("occid")
    val occupationId: String? = null,
    @SerialName("profdesc")
    val professionDescription: String? = null,
    val professions: List<Profession>? = null,
    @SerialName("profid")
    val professionId: String? = null,
    @SerialName("spdesc")
    val specialityDescription: String? = null,
    @SerialName("spid")
    val specialityId: String? = null,
    val medschlid: String? = null,
    val npi: String? = null,
    @SerialName("dob")
    val dateOfBirth: String? = null,
    @SerialName("valstatus")
    val validationStatus: String? = null,
    val huid: String? = null,
    @SerialName("pracid")
    val practiceSettingId: String? = null,
    @SerialName("pstate")
    val pState: String? = null,
) {
    /**
     * Passes the generated serializer and this instance to JsonHelper, which determines the return
     * type.
     */
    fun toJsonString() = JsonHelper.safeEncodeToString(serializer(), this)
    companion object {
        // Reverses toJsonString and is called on the class, as in Profile.fromJsonString(text),
        // because no instance exists before decoding.
        fun fromJsonString(jsonString: String) =
            JsonHelper.safeDecodeString(serializer(), jsonString)
    }
}
