/*
 * Checks one registration field's value against a list of validation items and reports a single
 * ValidateResult through a callback. validate sorts the items into a fixed order, lets a matching
 * conditional rule override each item's value and error message, then runs local length, required
 * and regex checks before an optional remote check. For the remote check it rewrites the URL path,
 * fills $id$ placeholders from the field values or the session's base values, adds a session token
 * header and maps the error body to a message. isRequired reuses the same ordering and rule
 * matching to tell, without any network call, whether the field is mandatory.
 */
package wbmd.mobile.sso.shared.api.validator

import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLPath
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import wbmd.mobile.sso.shared.api.manager.ApiManager
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.manager.RegMetaDataManager
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.ValidateResult
import wbmd.mobile.sso.shared.api.model.metadata.MsgsItem
import wbmd.mobile.sso.shared.api.model.metadata.RulesItem
import wbmd.mobile.sso.shared.api.model.metadata.ValidationExt
import wbmd.mobile.sso.shared.api.model.metadata.ValidationsItem
import wbmd.mobile.sso.shared.api.model.metadata.ValidationsValue
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager
import wbmd.mobile.sso.shared.dispatchers.applicationDispatcher
import wbmd.mobile.sso.shared.utils.JsonHelper
import wbmd.mobile.sso.shared.utils.URLManager

interface Validator {

    /**
     * Key for this field's entry in the userValues map that validate reads.
     */
    val id: String

    /**
     * Only used to build the fallback message "Invalid <type>" when an item has no errorMessage.
     */
    val type: String?

    var apiManager: ApiManager

    /**
     * May be null or hold nulls; orderValidations drops both before any check runs.
     */
    val validations: List<ValidationsItem?>?

    fun validate(userValues: HashMap<String, UserSelectedData>, completion: (ValidateResult) -> Unit) {
        // All work runs in a launched coroutine, so validate returns at once and the result
        // arrives only through completion.
        GlobalScope.launch(applicationDispatcher) {
            val ordered = orderValidations(validations)
            val currentValue = userValues[id]?.dataForReg
            // With no usable items the field passes straight away.
            if (ordered.isEmpty()) {
                completion(ValidateResult(true))
                return@launch
            }
            // The first failing check reports its error and ends the coroutine, so completion
            // fires once per call and later items are not checked.
            ordered.forEach { validationItem ->
                var valueString = validationItem.validationsValue?.validationString()
                val defaultErrorMessage = validationItem.errorMessage ?: "Invalid $type"

                // Take care about conditions
                val matchedValidationRule = getMatchedValidationRule(validationItem.validationsValue, userValues)
                // A rule whose condition passes replaces the item's own value, so one item can,
                // for example, make a field required only for some inputs.
                matchedValidationRule?.valueString()?.let {
                    valueString = it
                }
                val errorMessage = matchedValidationRule?.getErrorMessageValue() ?: defaultErrorMessage

                when (validationItem.type) {
                    "required" -> if (valueString == "true" && currentValue.isNullOrBlank()) {
                        completion(ValidateResult(false, errorMessage))
                        return@launch
                    }
                    "minLength" -> valueString?.toIntOrNull()?.let { min ->
                        val currentLength = currentValue?.length ?: 0
                        if (currentLength < min) {
                            completion(ValidateResult(false, errorMessage))
                            return@launch
                        }
                    }
                    "maxLength" -> valueString?.toIntOrNull()?.let { max ->
                        val currentLength = currentValue?.length ?: 0
                        if (currentLength > max) {
                            completion(ValidateResult(false, errorMessage))
                            return@launch
                        }
                    }
                    "pattern" -> valueString?.let { regex ->
                        // A missing value never matches the pattern
                        val match = currentValue?.let { currentString ->
                            Regex(regex).matches(currentString)
                        } ?: false
                        if (!match) {
                            completion(ValidateResult(false, errorMessage))
                            return@launch
                        }
                    }
                    "external" -> {
                        // Missing ext, type or url skips this item and moves to the next.
                        val ext = validationItem.validationsValue?.validationExt()
                        val matchedExt = matchedValidationRule?.validationExt()
                        // The matched rule's ext wins over the item's own.
                        val finalExt = matchedExt ?: ext ?: return@forEach
                        val extType = finalExt.type ?: return@forEach
                        val extUrl = finalExt.url ?: return@forEach

                        val callbackExt = finalExt
                        val url = applyExtraPathForURL(extUrl)
                        val parameters = applyDefaultFieldsForURL(url, userValues)
                        // The HTTP method comes from the ext type string, and the path gets its
                        // placeholders filled from the fields including any added isVerify.
                        apiManager.getRawStringResponse(HttpMethod(extType), URLManager.VALIDATOR_URL + replaceValuesInURLString(parameters, url), null, emptyMap(), getHeadersMap()) { response ->
                            when (response.status) {
                                // Progress updates are ignored; only SUCCESS or ERROR call
                                // completion.
                                ApiResponseStatus.LOADING -> {
                                }
                                ApiResponseStatus.SUCCESS -> {
                                    completion(ValidateResult(true))
                                    return@getRawStringResponse
                                }
                                ApiResponseStatus.ERROR -> {
                                    response.data?.let {
                                        val validatorResponses = JsonHelper.safeDecodeString(ListSerializer(ValidatorResponse.serializer()), it)
                                        try {
                                            // Throws when the body has no entries or no code maps
                                            // to a message, which sends control to the catch
                                            // below.
                                            val messageItem = findFirstError(validatorResponses, callbackExt)
                                            completion(ValidateResult(false, findFirstErrorMessage(messageItem), response.message, messageItem.code))
                                            return@getRawStringResponse
                                        } catch (e: Exception) {
                                            val firstResponse = validatorResponses?.firstOrNull()
                                            // Falls back to the first response's message and code;
                                            // the exception text is passed only when that message
                                            // is blank.
                                            completion(ValidateResult(false, firstResponse?.message, if (firstResponse?.message.isNullOrBlank()) e.message else null, firstResponse?.code))
                                        }
                                    } ?: completion(ValidateResult(false, null, response.message, null))
                                    return@getRawStringResponse
                                }
                            }
                        }
                        return@launch
                    }
                }
            }
            completion(ValidateResult(true))
        }
    }

    // Replaces $field$ placeholders with the URL-encoded values of the matching fields
    fun replaceValuesInURLString(allFieldsValues: HashMap<String, UserSelectedData>, urlString: String): String {
        // Fields from the current form take precedence over the session's base values with the
        // same id.
        val selectedUserData = SessionManager.getBaseUserValues()
        var string = urlString
        // The lazy match pairs each $ with the next one, so "/v?e=$email$&z=$zip$" yields the ids
        // email and zip.
        val paramsRegex = Regex("(\\$)(.*?)(\\$)").findAll(string)
        paramsRegex.forEach { matchResult ->
            val id = matchResult.groups[2]?.value
            matchResult.groups[0]?.value?.let { copy ->
                val data = id?.let { allFieldsValues[it] ?: selectedUserData[it] }
                // Replaces every copy of the placeholder; an unknown id or missing value becomes
                // an empty string.
                string = string.replace(copy, data?.dataForReg?.encodeURLPath() ?: "")
            }
        }
        return string
    }

    private fun applyDefaultFieldsForURL(url: String, originalFields: HashMap<String, UserSelectedData>): HashMap<String, UserSelectedData> {
        val isVerifyEmailAPI = url.contains(URLManager.VERIFY_EMAIL_URL.lastPathSegment(), true)
        val isUserSelectedDataNull = originalFields.containsKey("isVerify").not()
        // Works on a copy so the caller's map is never changed.
        val newFields = HashMap(originalFields)
        if (isVerifyEmailAPI.and(isUserSelectedDataNull)) {
            newFields["isVerify"] = UserSelectedData("true")
        }
        return newFields
    }

    private fun applyExtraPathForURL(url: String): String {
        // Strips every leading slash so exactly one is added back at the end.
        val urlWithoutTrailingSlash = url.trimStart('/')
        val isVerifyEmailAPI = urlWithoutTrailingSlash.contains(URLManager.VERIFY_EMAIL_URL.lastPathSegment(), true)
        val isAlreadyRealtime = urlWithoutTrailingSlash.startsWith("realtime/", true)
        // Verify-email paths get the "realtime/" prefix once; "verify/x" would become
        // "/realtime/verify/x" when x is that endpoint's last segment.
        val newUrl = if (isVerifyEmailAPI.and(isAlreadyRealtime.not())) {
            "realtime/$urlWithoutTrailingSlash"
        } else {
            urlWithoutTrailingSlash
        }
        return "/$newUrl"
    }

    private fun findFirstError(validatorResponses: List<ValidatorResponse>?, validationExt: ValidationExt): MsgsItem {
        // Both throws here are caught by the ERROR branch in validate.
        if (validatorResponses.isNullOrEmpty()) throw Exception("Validation messages empty")
        validatorResponses.forEach { response ->
            validationExt.messageItem(response.code)?.let { return it }
        }
        throw Exception("Unable to find validation message")
    }

    private fun findFirstErrorMessage(msgsItem: MsgsItem): String {
        return msgsItem.msg ?: throw Exception("Message not found inside MsgsItem")
    }

    private fun getHeadersMap() : Map<String, String> {
        val headers: HashMap<String, String> = HashMap()
        // The token header is sent only while the session holds a token.
        SessionManager[SessionKey.AUTH_TOKEN]?.let {
            headers["x-user-token"] = it
        }
        return headers
    }

    private fun orderValidations(validations: List<ValidationsItem?>?): List<ValidationsItem> {
        val validationOrderMap = mapOf(
                "required" to 0,
                "minLength" to 1,
                "maxLength" to 2,
                "pattern" to 3,
                "external" to 4
        )
        // sortedWith is stable, so items of the same type keep their input order, and unknown
        // types (rank 5) go last.
        return validations?.filterNotNull()?.sortedWith(Comparator { o1, o2 ->
            val o1Value = validationOrderMap[o1.type] ?: 5
            val o2Value = validationOrderMap[o2.type] ?: 5
            return@Comparator compareValues(o1Value, o2Value)
        }) ?: emptyList()
    }

    private fun getMatchedValidationRule(validationsValue: ValidationsValue?, userValues: HashMap<String, UserSelectedData>): RulesItem? {
        validationsValue?.rules?.let { rules ->
            val regManager = RegMetaDataManager(isKnownUser(), userValues)
            // The first rule whose condition passes wins; null when there are no rules or none
            // pass.
            return rules.find { regManager.isRulePassed(it?.condition) }
        }
        return null
    }

    private fun isKnownUser(): Boolean {
        // Always false here, so RegMetaDataManager evaluates every rule as for an unknown user.
        return false
    }

    fun isRequired(validations: List<ValidationsItem?>?, userValues: HashMap<String, UserSelectedData>): Boolean {
        val ordered = orderValidations(validations)
        if (ordered.isEmpty()) {
            return false
        }
        ordered.forEach { validationItem ->
            var valueString = validationItem.validationsValue?.validationString()

            // Take care about conditions
            val matchedValidationRule = getMatchedValidationRule(validationItem.validationsValue, userValues)
            matchedValidationRule?.valueString()?.let {
                valueString = it
            }

            // Gives the same answer as the required check in validate, but ignores whether a value
            // is present.
            if (validationItem.type == "required" && valueString == "true") {
                return true
            }
        }
        return false
    }

    // Last non-blank path segment of the URL, ignoring the query string
    private fun String.lastPathSegment(): String {
        // Drops the query, then takes the last non-blank segment: "a/b/verify/?x=1" gives
        // "verify", and an empty string gives "".
        return substringBefore("?").split("/").lastOrNull { !it.isBlank() } ?: ""
    }
}
