/*
 * Holds a user's selection as a key and a value list, plus validation state that is set later.
 */
package wbmd.mobile.sso.shared.api.model

data class UserSelectedData(
    val dataKey: String? = null,
    val dataValues: List<String>?
) {
    constructor(dataKey: String? = null, dataValue: String? = null) : this(dataKey, if (dataValue !=null) listOf(dataValue) else null) {
        // Only the single-value constructor clears this flag; the primary constructor leaves it
        // true.
        passAsArray = false
    }

    var passAsArray = true
        private set

    val dataValue get() = dataValues?.firstOrNull()

    var isValid: Boolean? = null
    var errorString: String? = null
    var errorCode: Int? = null

    val dataForReg get() = dataKey ?: dataValue
}
