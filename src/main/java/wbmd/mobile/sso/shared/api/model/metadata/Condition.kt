/*
 * Holds a serializable set of conditions where each field is an optional list of nullable strings,
 * and three fields are read from JSON keys that begin with an exclamation mark.
 */
package wbmd.mobile.sso.shared.api.model.metadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a key missing from the input decodes to null rather than to an
 * empty list.
 */
@Serializable
data class Condition(
    val knownUser: List<String?>? = null,
    val profession: List<String?>? = null,
    val country: List<String?>? = null,
    val occupation: List<String?>? = null,
    val hcpStatus: List<String?>? = null,
    val specialty: List<String?>? = null,
    val pmrUuidAvailable: List<String?>? = null,
    @SerialName("!country") val notCountry: List<String?>? = null,
    @SerialName("!profession") val notProfession: List<String?>? = null,
    @SerialName("!occupation") val notOccupation: List<String?>? = null,
    val socialFlow: List<String?>? = null,
    val practiceSetting: List<String?>? = null
)
