package com.welrafen.registration.managers

import android.content.Context
import android.util.Log
import com.welrafen.registration.keychain.KeychainManager
import com.welrafen.registration.managers.ErrorCodeManager.ErrorHandlingAction.HIDE_OTHER_FIELDS
import com.welrafen.registration.managers.ErrorCodeManager.ErrorHandlingAction.SHOW_ERROR_MESSAGE
import com.welrafen.registration.managers.ErrorCodeManager.ErrorHandlingAction.SHOW_OTHER_FIELDS
import com.welrafen.registration.managers.ErrorCodeManager.ErrorHandlingAction.STORE_TO_KEYCHAIN
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField

/**
 * Centralized error handling manager for both validation and response error codes.
 * Uses configuration classes to describe how each error code is handled.
 *
 * Supports two types of error codes:
 * - VALIDATION: Client-side validation errors (returned during field validation)
 * - RESPONSE: Server-side errors from login/registration API responses
 *
 * Usage Examples:
 * ```kotlin
 * // Execute code only when config exists for specific field
 * withErrorCodeConfig(errorCode, "regEmail") { config ->
 *     // Handle error code for regEmail field
 * }
 *
 * // Check if error code is registered for a field
 * val isRegistered = isErrorCodeRegisteredForField(errorCode, "regEmail")
 *
 * // Execute code only when config exists for affected field
 * withErrorCodeConfig(errorCode) { config ->
 *     // Handle error code using config.affectedFieldId
 * }
 * ```
 */
object ErrorCodeManager {

    private const val TAG = "ErrorCodeManager"

    // ========== Account Lockout Error Codes ==========
    const val ACCOUNT_LOCKOUT_ERROR_CODE = 107

    // Error codes that indicate account lockout with number of attempts
    private val lockoutCodeToCount = mapOf(
        111 to "1",
        112 to "2",
        113 to "3",
        114 to "4"
    )

    // ========== Error Code Configuration Types ==========

    /**
     * Types of error code handling
     */
    enum class ErrorCodeType {
        /** Client-side validation errors (e.g., invalid email format) */
        VALIDATION,

        /** Server-side errors from login/registration API */
        RESPONSE
    }

    /**
     * Actions that can be performed when an error code is triggered
     */
    enum class ErrorHandlingAction {
        /** Hide all other fields except the affected field */
        HIDE_OTHER_FIELDS,

        /** Show specific fields (from fieldsToAffectOnShow) - works with or without HIDE_OTHER_FIELDS */
        SHOW_OTHER_FIELDS,

        /** Store email to keychain for deep link handling */
        STORE_TO_KEYCHAIN,

        /** Display error message */
        SHOW_ERROR_MESSAGE
    }

    /**
     * Actions the caller is asked to perform after an error code was processed
     */
    enum class ErrorCodeAction {
        /** Refresh the displayed fields */
        REFRESH_DISPLAY_FIELDS,

        /** Reprocess all fields */
        REPROCESS_FIELDS
    }

    /**
     * Base configuration for error code handling
     * This is the base class that defines common properties for all error code configs
     */
    open class ErrorCodeConfig(
        val type: ErrorCodeType,
        val errorCodes: List<Int>,
        val affectedFieldId: String,
        val actions: Set<ErrorHandlingAction>,
        val fieldsToAffect: List<String> = emptyList(),
        val fieldsToAffectOnShow: List<String> = emptyList()
    )

    /**
     * Configuration for RESPONSE errors (from login/registration API)
     *
     * @property _errorCodes List of server error codes to handle
     * @property _affectedFieldId The field affected (for tracking purposes)
     * @property _actions Set of actions to perform when error code is received
     * @property _fieldsToAffect List of field IDs to affect/hide when HIDE_OTHER_FIELDS action is used.
     *                          If empty, affects all fields except affectedFieldId (default behavior).
     * @property _fieldsToAffectOnShow List of field IDs to show when SHOW_OTHER_FIELDS action is used.
     * @property labelId The ID of the label/error field to show
     */
    data class ErrorCodeConfigResponse(
        private val _errorCodes: List<Int>,
        private val _affectedFieldId: String,
        private val _actions: Set<ErrorHandlingAction>,
        private val _fieldsToAffect: List<String> = emptyList(),
        private val _fieldsToAffectOnShow: List<String> = emptyList(),
        val labelId: String = ""
    ) : ErrorCodeConfig(
        ErrorCodeType.RESPONSE,
        _errorCodes,
        _affectedFieldId,
        _actions,
        _fieldsToAffect,
        _fieldsToAffectOnShow
    )

    /**
     * Configuration for VALIDATION errors (from client-side field validation)
     *
     * @property _errorCodes List of validation error codes to handle
     * @property _affectedFieldId The field that has validation error
     * @property _actions Set of actions to perform when error code is received
     * @property _fieldsToAffect List of field IDs to affect/hide when HIDE_OTHER_FIELDS action is used.
     *                          If empty, affects all fields except affectedFieldId (default behavior).
     * @property _fieldsToAffectOnShow List of field IDs to show when SHOW_OTHER_FIELDS action is used.
     * @property shouldSkipForDeepLink Function that determines if this error code should be skipped if a deeplink was provided.
     *                                      Returns true if error code should be skipped, false otherwise.
     */
    data class ErrorCodeConfigValidation(
        private val _errorCodes: List<Int>,
        private val _affectedFieldId: String,
        private val _actions: Set<ErrorHandlingAction>,
        private val _fieldsToAffect: List<String> = emptyList(),
        private val _fieldsToAffectOnShow: List<String> = emptyList(),
        val shouldSkipForDeepLink: ((DeepLink?) -> Boolean)? = null
    ) : ErrorCodeConfig(
        ErrorCodeType.VALIDATION,
        _errorCodes,
        _affectedFieldId,
        _actions,
        _fieldsToAffect,
        _fieldsToAffectOnShow
    )

    /**
     * Whether this response config is registered (contains error code 101)
     */
    val ErrorCodeConfigResponse.isRegisteredCode: Boolean
        get() = errorCodes.contains(101)

    // ========== Centralized Registry ==========

    /**
     * Centralized registry of all error code handlers
     * Add new error codes here with their field mapping and actions
     */
    private val errorHandlerRegistry: List<ErrorCodeConfig> = listOf(
        // Signin "form is filled incorrectly" error code
        ErrorCodeConfigResponse(
            _errorCodes = listOf(101),
            _affectedFieldId = "formError",
            _actions = setOf(
                ErrorHandlingAction.SHOW_ERROR_MESSAGE
            ),
            labelId = "invalidLoginErrorMsg"
        ),

        // Registration email deep link error codes
        ErrorCodeConfigValidation(
            _errorCodes = listOf(
                106,
                109,
                110,
                111,
                113
            ),
            _affectedFieldId = "regEmail",
            _actions = setOf(
                ErrorHandlingAction.STORE_TO_KEYCHAIN,
                ErrorHandlingAction.HIDE_OTHER_FIELDS
            ),
            shouldSkipForDeepLink = { deepLink -> deepLink?.isVerifyEmail ?: false }
        ),

        // Signin account lockout error codes
        ErrorCodeConfigResponse(
            _errorCodes = listOf(111, 112, 113, 114),
            _affectedFieldId = "formError",
            _actions = setOf(
                ErrorHandlingAction.SHOW_ERROR_MESSAGE
            ),
            labelId = "lokacfErr"
        ),

        // Signin account fully locked error code
        ErrorCodeConfigResponse(
            _errorCodes = listOf(ACCOUNT_LOCKOUT_ERROR_CODE),
            _affectedFieldId = "formError",
            _actions = setOf(
                ErrorHandlingAction.SHOW_ERROR_MESSAGE
            ),
            labelId = "lokfErr"
        ),
    )

    // Store field visibility backup for restoration
    private val fieldVisibilityBackup = HashMap<String, Boolean>()

    // ========== Private Helper Methods ==========

    /**
     * Finds the first matching error code config based on error code and predicate
     *
     * @param errorCode The error code to search for
     * @param predicate Additional condition to match (e.g., field ID or error code type)
     * @return The first matching ErrorCodeConfig or null
     */
    private fun findConfigForErrorCode(
        errorCode: Int?,
        predicate: (ErrorCodeConfig) -> Boolean
    ): ErrorCodeConfig? {
        if (errorCode == null) return null
        // First match in registry order wins. Codes 111 and 113 sit in both the regEmail
        // validation config and the lockout response config, so a lookup that does not filter by
        // type or field returns the regEmail config for them. A null code never matches anything.
        return errorHandlerRegistry.firstOrNull { config ->
            errorCode in config.errorCodes && predicate(config)
        }
    }

    /**
     * Executes a code block only when the error code matches a registered config
     * and that config's affectedFieldId matches the given fieldId.
     * If the config does not match or is not found, returns false and does not execute the callback.
     */
    fun withErrorCodeConfig(
        errorCode: Int?,
        fieldId: String? = null,
        callback: (ErrorCodeConfig) -> Unit
    ): Boolean {
        // With fieldId null any config type may match, so 111 returns the regEmail validation
        // config.
        val config = findConfigForErrorCode(errorCode) { config ->
            fieldId == null || config.affectedFieldId == fieldId
        } ?: return false
        if (fieldId != null && config.affectedFieldId != fieldId) return false
        callback(config)
        return true
    }

    /**
     * Executes a code block only when the error code matches a registered validation config
     * and that config's affectedFieldId matches the given fieldId.
     * If the config does not match or is not found, returns false and does not execute the callback.
     */
    fun withErrorCodeConfigValidation(
        errorCode: Int?,
        fieldId: String? = null,
        callback: (ErrorCodeConfigValidation) -> Unit
    ): Boolean {
        // The type check sits inside the predicate, so a validation config listed after a response
        // config with the same code is still found.
        val config = findConfigForErrorCode(errorCode) { config ->
            config is ErrorCodeConfigValidation &&
                    (fieldId == null || config.affectedFieldId == fieldId)
        } ?: return false
        if (fieldId != null && config.affectedFieldId != fieldId) return false
        callback(config as ErrorCodeConfigValidation)
        return true
    }

    /**
     * Executes a code block only when the error code matches a registered response config
     * and that config's affectedFieldId matches the given fieldId.
     * If the config does not match or is not found, returns false and does not execute the callback.
     */
    fun withErrorCodeConfigResponse(
        errorCode: Int?,
        fieldId: String? = null,
        callback: (ErrorCodeConfigResponse) -> Unit
    ): Boolean {
        val config = findConfigForErrorCode(errorCode) { config ->
            config is ErrorCodeConfigResponse &&
                    (fieldId == null || config.affectedFieldId == fieldId)
        } ?: return false
        if (fieldId != null && config.affectedFieldId != fieldId) return false
        callback(config as ErrorCodeConfigResponse)
        return true
    }

    // ========== Public API Methods ==========

    /**
     * Checks if an error code is registered for a specific field.
     * @param errorCode The error code to check.
     * @param fieldId The field to check against (optional).
     * @return true if config exists and matches, false otherwise.
     */
    fun isErrorCodeRegisteredForField(
        errorCode: Int?,
        fieldId: String? = null
    ): Boolean {
        val config = findConfigForErrorCode(errorCode) { config ->
            fieldId == null || config.affectedFieldId == fieldId
        }
        if (config == null) {
            return false
        }
        if (fieldId != null && config.affectedFieldId != fieldId) {
            return false
        }
        return true
    }

    /**
     * Checks if an error code is registered as a validation error code for a specific field.
     * @param errorCode The error code to check.
     * @param fieldId The field to check against (optional).
     * @return true if config exists and matches, false otherwise.
     */
    fun isErrorCodeRegisteredForFieldForValidation(
        errorCode: Int?,
        fieldId: String? = null
    ): Boolean {
        val config = findConfigForErrorCode(errorCode) { config ->
            config is ErrorCodeConfigValidation &&
                    (fieldId == null || config.affectedFieldId == fieldId)
        }
        if (config == null) {
            return false
        }
        if (fieldId != null && config.affectedFieldId != fieldId) {
            return false
        }
        return true
    }

    /**
     * Checks if a field should be hidden based on any active registered error code handlers
     *
     * This centralized method checks all registered error codes and determines if the given field
     * should be hidden based on configured error code behavior. Each error code specifies which fields
     * to affect via fieldsToAffect, maintaining proper field-specific isolation.
     *
     * Logic:
     * - Checks if any registered error code affects this field (via fieldsToAffect)
     * - Does not hide fields listed in fieldsToAffectOnShow when SHOW_OTHER_FIELDS is configured
     * - Hides fields when error code is active and field is in fieldsToAffect
     * - Hides fields when error code is active and fieldsToAffect is empty (default: all except affectedFieldId)
     *
     * @param fieldId The field ID to check
     * @param userValues User selected data map containing error codes
     * @return true if the field should be hidden, false otherwise
     */
    fun shouldHideField(fieldId: String, userValues: HashMap<String, UserSelectedData>): Boolean {
        if (errorHandlerRegistry.isEmpty()) return false

        for (config in errorHandlerRegistry) {
            val errorCodesList = config.errorCodes
            // The code is read from the entry of the config's affectedFieldId, not from the field
            // being checked. A missing entry or a null code means the config is not active.
            val isErrorCodeActive = errorCodesList.contains(userValues[config.affectedFieldId]?.errorCode)
            // The show exemption applies only within this same config. It cannot override a hide
            // that comes from another config.
            val showOtherFieldsWithFieldToShow =
                config.actions.contains(ErrorHandlingAction.SHOW_OTHER_FIELDS) &&
                        config.fieldsToAffectOnShow.contains(fieldId)

            // Check if this field should be hidden based on this config's actions
            if (config.actions.contains(ErrorHandlingAction.HIDE_OTHER_FIELDS) &&
                isErrorCodeActive &&
                !showOtherFieldsWithFieldToShow
            ) {
                // Error code is active with HIDE_OTHER_FIELDS action
                // Hide this field based on configured behavior
                if (!shouldHideFieldBasedOnConfig(fieldId, config)) {
                    // A config that does not hide this field does not stop later configs from
                    // hiding it. The first config that hides it decides.
                    continue
                } else {
                    // One active hiding config is enough to hide the field.
                    return true
                }
            }
        }
        return false
    }

    /**
     * Checks if a field should be hidden based on an error code configuration
     *
     * @param fieldId The field ID being checked
     * @param config The error code configuration
     * @return true if the field should be hidden, false otherwise
     */
    private fun shouldHideFieldBasedOnConfig(fieldId: String, config: ErrorCodeConfig): Boolean {
        return when {
            // No custom fields specified - use default behavior (hide all except affectedFieldId)
            config.fieldsToAffect.isEmpty() -> {
                // Empty fieldsToAffect means every field except the affected one. For regEmail,
                // only regEmail stays visible.
                fieldId != config.affectedFieldId
            }

            // Hide specific fields based on configuration
            else -> {
                // An explicit list never covers affectedFieldId unless that id is listed.
                config.fieldsToAffect.contains(fieldId)
            }
        }
    }

    /**
     * Clears the error code stored in a field when text changes during editing.
     *
     * Process:
     * 1. Verify error code is registered for this field via withErrorCodeConfig()
     * 2. Clear the error code from field state
     * 3. Update the field's userSelectedData
     *
     * @param fieldId The affected field ID (must have an associated error code)
     * @param userValues The user input values map containing error codes and field data
     * @return true if error code was cleared, false if no error was registered for this field
     */
    fun clearErrorCodeOnTextChange(
        fieldId: String,
        userValues: HashMap<String, UserSelectedData>
    ): Boolean {
        // A field with no stored entry has nothing to clear.
        val selectedData = userValues[fieldId] ?: return false
        // The lookup is by this fieldId and by the code stored in the entry, so a null code or an
        // unregistered code leaves the entry untouched.
        return withErrorCodeConfig(selectedData.errorCode, fieldId) { config ->
            Log.d(TAG, "Clearing error code ${selectedData.errorCode} for $fieldId on text change")
            // The entry is changed in place. Other holders of the same object see the cleared code
            // too.
            selectedData.errorCode = null
            userValues[fieldId] = selectedData
        }
    }

    /**
     * Processes an error code received from server response
     *
     * This method handles all server error codes using a config-based approach.
     * It executes configured actions (hide/show fields, show error messages) based on the error code.
     * When a valid config is found with SHOW_ERROR_MESSAGE action, it extracts and processes
     * the error message from the field matching the config's labelId.
     *
     * @param errorCode The server error code to process
     * @param processedPageFields The page fields to search for error messages (optional)
     * @param genericErrorMessage The generic error message to display if no config is found
     * @param onShowError Callback to display error messages (message, isKeychainRelated)
     * @param onPerformAction Callback to execute field visibility actions (HIDE_OTHER_FIELDS, SHOW_OTHER_FIELDS)
     * @param onActionRequired Callback to execute view model actions (via ErrorCodeAction enum)
     * @param onTrackingRequired Callback invoked with the error code for tracking (optional)
     */
    fun processErrorCodeResponse(
        errorCode: Int?,
        processedPageFields: List<ProcessedRegField>? = null,
        genericErrorMessage: String = "",
        onShowError: ((message: String, isKeychainRelated: Boolean) -> Unit)? = null,
        onPerformAction: (ErrorHandlingAction) -> Unit = {},
        onActionRequired: (ErrorCodeAction) -> Unit = {},
        onTrackingRequired: ((errorCode: Int) -> Unit)? = null
    ) {
        // Only RESPONSE configs are searched, so 111 and 113 resolve to the lockout config here,
        // not the regEmail validation one.
        val configFound = withErrorCodeConfigResponse(errorCode) body@{ config ->
            // Process field visibility actions
            var shouldTriggerDisplayFieldsRefreshOutside = false

            // Execute HIDE_OTHER_FIELDS via callback
            if (HIDE_OTHER_FIELDS in config.actions) {
                // Hide runs before show, so a field listed in both fieldsToAffect and
                // fieldsToAffectOnShow ends up visible.
                val responseHideExecuted = executeHideOtherFields(config, processedPageFields)
                if (responseHideExecuted) {
                    shouldTriggerDisplayFieldsRefreshOutside = true
                }
                // Called whenever the action is configured, even when no field was actually
                // hidden.
                onPerformAction(HIDE_OTHER_FIELDS)
            }
            //Execute SHOW_OTHER_FIELDS independently - check if it should be executed
            if (SHOW_OTHER_FIELDS in config.actions) {
                val responseShowExecuted = executeShowOtherFields(config, processedPageFields)
                // One refresh request covers both hide and show. It is sent only if either one
                // changed a field.
                shouldTriggerDisplayFieldsRefreshOutside = shouldTriggerDisplayFieldsRefreshOutside || responseShowExecuted
                onPerformAction(SHOW_OTHER_FIELDS)
            }
            // Trigger view model refresh outside if needed
            if (shouldTriggerDisplayFieldsRefreshOutside) {
                onActionRequired(ErrorCodeAction.REFRESH_DISPLAY_FIELDS)
            }

            // Process error message if config has SHOW_ERROR_MESSAGE action
            if (SHOW_ERROR_MESSAGE in config.actions) {
                // Extract error message from the field specified by config.labelId
                val fieldWithErrorValue = processedPageFields?.lastOrNull { field -> field.id == config.labelId }
                // lastOrNull means the last field with this id supplies the text when ids repeat.
                val fieldText = fieldWithErrorValue?.label
                // If no field carries labelId, or its label is null, nothing is shown at all. The
                // config was found, so the generic fallback below does not fire either.
                val errorMessage = fieldText?.let { processAccountLockoutMessage(errorCode, it) }

                // Show error message when message is found
                if (errorMessage != null) {
                    // Every message taken from a response config is reported as keychain related,
                    // including the plain invalid-login text for 101.
                    onShowError?.invoke(errorMessage, true)
                }
            }

        }

        // When no config is found the generic error message is shown as fallback
        if (!configFound) {
            // A null errorCode also lands here, since it never matches a config. With the default
            // argument, an empty message is passed.
            onShowError?.invoke(genericErrorMessage, false)
        }

        // Tracking fires for every non-null code, whether a config matched or not.
        if (errorCode != null) {
            onTrackingRequired?.invoke(errorCode)
        }
    }

    /**
     * Processes an error code received from validation
     *
     * @param code The new validation error code
     * @param previousCode The error code before this validation (for reset logic)
     * @param fieldId The field ID that was validated
     * @param processedRegFields List of fields to apply actions to
     * @param context Android context for keychain operations (optional)
     * @param userValues User input values map (optional, for keychain operations)
     * @param deepLink Deep link for conditional action execution (optional)
     * @param onActionRequired Callback to handle view model actions (REFRESH_DISPLAY_FIELDS, REPROCESS_FIELDS)
     */
    fun processValidationErrorCode(
        code: Int?,
        previousCode: Int?,
        fieldId: String,
        processedRegFields: List<ProcessedRegField>?,
        context: Context? = null,
        userValues: HashMap<String, UserSelectedData>? = null,
        deepLink: DeepLink? = null,
        onActionRequired: (ErrorCodeAction) -> Unit
    ) {
        // Only VALIDATION configs whose affectedFieldId equals fieldId are considered.
        withErrorCodeConfigValidation(code, fieldId) body@{ config ->
            //Check if this error code should be skipped for deep link
            config.shouldSkipForDeepLink?.let { shouldSkipForDeepLink ->
                if (shouldSkipForDeepLink(deepLink)) {
                    Log.d(TAG, "Skipping error code $code - shouldSkipForDeepLink condition met")
                    // Leaving here skips the keychain and visibility actions for this code, but
                    // the reprocess check below still runs.
                    return@body
                }
            }

            Log.d(TAG, "Processing validation error code $code for field $fieldId with actions: ${config.actions}")

            // Store to keychain if needed
            if (STORE_TO_KEYCHAIN in config.actions) {
                // Needs both context and userValues to be present. Otherwise nothing is stored.
                executeStoreToKeychain(config, context, userValues, deepLink)
            }

            // Always execute field visibility actions
            var shouldTriggerDisplayFieldsRefresh = false

            // Execute HIDE_OTHER_FIELDS
            if (HIDE_OTHER_FIELDS in config.actions) {
                // A null field list hides nothing and so requests no refresh.
                val hideExecuted = executeHideOtherFields(config, processedRegFields)
                if (hideExecuted) {
                    shouldTriggerDisplayFieldsRefresh = true
                }
            }

            // Execute SHOW_OTHER_FIELDS
            if (SHOW_OTHER_FIELDS in config.actions) {
                val showExecuted = executeShowOtherFields(config, processedRegFields)
                if (showExecuted) {
                    shouldTriggerDisplayFieldsRefresh = true
                }
            }

            // Trigger view model refresh if display fields refresh happened
            if (shouldTriggerDisplayFieldsRefresh) {
                // Sent at most once per call, after both visibility actions have run.
                onActionRequired(ErrorCodeAction.REFRESH_DISPLAY_FIELDS)
            }

            // For validation errors, the error message is not shown through a callback here
            if (SHOW_ERROR_MESSAGE in config.actions) {
                // No additional action needed here
            }
        }

        // This runs even when the validation block above matched nothing or returned early for the
        // deep link, because it depends only on previousCode.
        val shouldReprocessFields = shouldResetFieldVisibility(previousCode, code, fieldId)
        if (shouldReprocessFields) {
            // Trigger view model action - reprocess fields
            onActionRequired(ErrorCodeAction.REPROCESS_FIELDS)
        }
    }

    // ========== Private Action Execution Methods ==========

    /**
     * Executes STORE_TO_KEYCHAIN action
     * Stores the affected field's data to keychain unless the config says to skip it for the deep link
     */
    private fun executeStoreToKeychain(
        config: ErrorCodeConfig,
        context: Context?,
        userValues: HashMap<String, UserSelectedData>?,
        deepLink: DeepLink?
    ) {
        // Without a context or the user values this action does nothing and reports nothing.
        if (context == null || userValues == null) return

        val affectedFieldData = userValues[config.affectedFieldId]
        // Only an entry with dataForReg is stored. An entry without it is skipped silently.
        if (affectedFieldData?.dataForReg != null) {
            // SKIP keychain storage when the deep link condition is met
            if (config is ErrorCodeConfigValidation) {
                if (config.shouldSkipForDeepLink?.invoke(deepLink) == true) return
            }
            // Anything that reads this value back must use exactly the same key string.
            KeychainManager.saveToLocalKeychain(
                context,
                "com.beltenex.wbmdproffesionalauthentication.deeplink.email.keychain.key",
                affectedFieldData.dataForReg!!
            )
        }
    }

    /**
     * Executes HIDE_OTHER_FIELDS action with dynamic field targeting
     * @return true if at least one field was hidden, false otherwise
     */
    private fun executeHideOtherFields(
        config: ErrorCodeConfig,
        processedRegFields: List<ProcessedRegField>?
    ): Boolean {
        // Determine which fields to hide:
        // 1. If fieldsToAffect is empty: hide all except affectedFieldId
        // 2. If fieldsToAffect has values: hide only those specific fields
        val fieldsToHide = when {
            config.fieldsToAffect.isEmpty() -> {
                Log.d(TAG, "Backing up and hiding all fields except ${config.affectedFieldId}")
                // With no field list the hide set is empty, so nothing is backed up or hidden.
                processedRegFields
                    ?.filter { it.id != config.affectedFieldId }
                    ?.map { it.id }
                    ?: emptyList()
            }
            else -> {
                Log.d(TAG, "Backing up and hiding specific fields: ${config.fieldsToAffect}")
                config.fieldsToAffect
            }
        }

        // Backup and hide fields
        var hiddenCount = 0
        // The backup lives in this singleton and is wiped on every hide call, so only the most
        // recent hide can be restored. A second hide before a restore records the already-hidden
        // state (false) as the original visibility.
        fieldVisibilityBackup.clear()
        processedRegFields?.forEach {
            // Ids in fieldsToAffect that are not in the field list are ignored. Only fields that
            // are present are backed up.
            if (it.id in fieldsToHide) {
                // Backup current visibility state
                fieldVisibilityBackup[it.id] = it.show
                // Hide field
                it.show = false
                Log.d(TAG, "Backed up field ${it.id}: was ${fieldVisibilityBackup[it.id]}, now hidden")
                hiddenCount++
            }
        }
        // Fields that were already hidden still count, because they are set to false again.
        return hiddenCount > 0
    }

    /**
     * Executes SHOW_OTHER_FIELDS action independently
     * Shows fields defined in fieldsToAffectOnShow
     *
     * @return true if at least one field's visibility was actually changed, false otherwise
     */
    private fun executeShowOtherFields(
        config: ErrorCodeConfig,
        processedRegFields: List<ProcessedRegField>?
    ): Boolean {
        // SHOW_OTHER_FIELDS requires explicit fieldsToAffectOnShow - no default behavior
        if (config.fieldsToAffectOnShow.isEmpty()) {
            // There is no default set of fields to show, unlike hide.
            Log.d(TAG, "SHOW_OTHER_FIELDS configured with empty fieldsToAffectOnShow - no action taken")
            return false
        }

        var changedCount = 0
        processedRegFields?.forEach {
            // Only fields that change from hidden to shown count, so already visible fields never
            // cause a refresh.
            if (it.id in config.fieldsToAffectOnShow && !it.show) {
                changedCount++
                it.show = true
                Log.d(TAG, "Showing field ${it.id} via SHOW_OTHER_FIELDS")
            }
        }

        return changedCount > 0
    }

    /**
     * Determines if field visibility reset is needed on error code change
     * Returns true when the previous error code is registered for the affected field
     */
    private fun shouldResetFieldVisibility(
        previousCode: Int?,
        currentCode: Int?,
        affectedFieldId: String
    ): Boolean {
        // The result only says whether previousCode has a config, of either type, registered for
        // this field. For example, previousCode 106 on "regEmail" gives true and so triggers
        // REPROCESS_FIELDS.
        return withErrorCodeConfig(previousCode, affectedFieldId) { config ->
            if (config.actions.contains(HIDE_OTHER_FIELDS)) {
                currentCode == previousCode
            }
        }
    }

    /**
     * Restores field visibility from backup
     * Returns true if at least one field's visibility was restored
     */
    fun restoreFieldVisibility(
        processedRegFields: List<ProcessedRegField>?,
        userValues: HashMap<String, UserSelectedData>? = null
    ): Boolean {
        // No backup means fields and user values are left as they are.
        if (fieldVisibilityBackup.isEmpty()) {
            Log.d(TAG, "No visibility backup found, nothing to restore")
            return false
        }

        Log.d(TAG, "Restoring field visibility from backup (${fieldVisibilityBackup.size} fields)")
        var restoredCount = 0
        processedRegFields?.forEach {
            // Only fields that are both backed up and present in this list are restored. Backed-up
            // ids absent from the list are dropped when the backup is cleared below.
            fieldVisibilityBackup[it.id]?.let { previousVisibility ->
                Log.d(TAG, "Restoring field ${it.id}: ${it.show} → $previousVisibility")
                it.show = previousVisibility
                restoredCount++

                // Clear invalid flag from user values for restored fields
                userValues?.get(it.id)?.let { selectedData ->
                    if (selectedData.isValid == false) {
                        Log.d(TAG, "Clearing isValid=false for ${it.id}")
                        // Validity and its error text are reset only when the field was marked
                        // invalid. A null or true isValid is left alone.
                        selectedData.isValid = null
                        selectedData.errorString = null
                        userValues[it.id] = selectedData
                    }
                }
            }
        }

        // Clear backup after restoring
        fieldVisibilityBackup.clear()
        Log.d(TAG, "Restored visibility for $restoredCount fields")
        return restoredCount > 0
    }

    /**
     * Processes account lockout error messages
     * Specific logic for error codes 111-114 (account lockout with attempt count)
     */
    private fun processAccountLockoutMessage(errorCode: Int?, errorMessage: String?): String? {
        // If message doesn't have the placeholder, return as-is
        if (errorMessage?.contains("%d") != true) return errorMessage

        // Get the number of attempts for this error code
        val count = lockoutCodeToCount[errorCode] ?: return errorMessage

        // Every "%d" is replaced, not just the first. For example, code 112 turns "%d attempts
        // left" into "2 attempts left". Code 107 has no count, so its text is returned unchanged,
        // "%d" and all.
        return errorMessage.replace("%d", count)
    }

}
