/*
 * Runs the shared flow of a multi-form registration screen: it loads form metadata, stores the
 * returned fields, tracks which form is current, previous and next, and collects what the user
 * entered in userValues. getRegMetaData fetches a form and hands the reply to
 * handleMetadataResponse, which splits the fields by type, records navigation targets and then
 * starts processBelowFields. processNext and processBack pick a form name and call getRegMetaData
 * again, while filterUserData turns the processed fields and userValues into the map used for
 * registration. Validation runs on background coroutines, and the synchronized counter together
 * with completeValidationWhenDone posts one final state when all pending work reaches zero. The UI
 * is fed through networkState, displayFields, autoScrollPos and refreshPos, which carries pairs of
 * list positions.
 */
package com.welrafen.registration.viewmodel

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welrafen.registration.R
import com.welrafen.registration.managers.AuthorizationResult
import com.welrafen.registration.managers.ErrorCodeManager
import com.welrafen.registration.managers.ErrorFieldData
import com.welrafen.registration.managers.ErrorRulesManager
import com.welrafen.registration.managers.NextFormUrlManager
import com.welrafen.registration.managers.isMobileSupported
import com.welrafen.registration.managers.toNextFormView
import com.welrafen.registration.model.NetworkState
import com.welrafen.registration.model.SocialInfoDataModel
import com.welrafen.registration.model.SupportedFields
import com.welrafen.registration.util.LanguageSupport
import com.welrafen.registration.util.RegPrefs
import com.welrafen.registration.util.filterFieldsByTypes
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import com.welrafen.registration.view.activities.WebViewActivity
import java.net.CookieHandler
import java.net.CookieManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.UserSelectedDataMap
import wbmd.mobile.sso.shared.api.model.login.SocialProvider
import wbmd.mobile.sso.shared.api.model.metadata.FieldsItem
import wbmd.mobile.sso.shared.api.model.metadata.MetadataResponse
import wbmd.mobile.sso.shared.api.model.metadata.NextFormUrl
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField
import wbmd.mobile.sso.shared.api.model.register.RegisterUserResponse
import wbmd.mobile.sso.shared.api.request.MetadataRequest
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * Subclasses supply processForm and clearConnectedUserData. startForm is the form that never
 * records a back target when it loads, and regPrefs is injected lazily through Koin on first use.
 */
abstract class BaseViewModel(var startForm: String) : ViewModel(), KoinComponent {
    internal val regPrefs: RegPrefs by inject()

    companion object {
        // Passed to ViewModelFieldHelper.createErrorField for every error row that getErrorItem
        // builds.
        val STATUS_LINE_SHOW_LIST = arrayListOf("text", "typeahead", "password", "select", "number")
        // A field whose type is in this list gets no error row after it in createDisplayFields, so
        // the next field takes the very next position.
        val NO_ERROR_FIELD_LIST = arrayListOf("npi", "checkbox")
    }

    // region Observables
    val networkState: MutableLiveData<NetworkState> = MutableLiveData()
    val displayFields: MutableLiveData<List<ProcessedRegField>> = MutableLiveData()
    /**
     * Maps each row id (field, error row, and whatever the bottom-row helper records) to its index
     * in the list built by createDisplayFields. It is cleared at the start of every rebuild.
     */
    val fieldPosMap = hashMapOf<String, Int>()
    /**
     * tryEmit never suspends. While the 64-slot buffer has room it succeeds, and once the buffer
     * is full it returns false and the pair is lost, even though the overflow mode is SUSPEND.
     */
    internal val _refreshPos = MutableSharedFlow<Pair<Int, Int>>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.SUSPEND)
    val refreshPos: SharedFlow<Pair<Int, Int>> get() = _refreshPos
    val autoScrollPos = MutableLiveData<Int>()
    // endregion

    // region Config
    lateinit var lang: String
    var enablePushLogin = true
    var enableFacebookSignIn = false
    var enableAppleSignIn = false
    var enableGoogleSignIn = false
    var showNetworkError = false
    var enableSocialSignIn = false
    /**
     * While true, performValidations returns at once. It is cleared by a failed metadata load, by
     * processNext when there is no next form, and by processBack.
     */
    var isFormSubmissionUnderProgress: Boolean = false
    /**
     * Set back to true after every metadata reply, whether it succeeded or failed.
     */
    var areFieldsEnabled = true
    // endregion

    // region Data
    var pageFields: List<FieldsItem>? = null
    /**
     * regFields, pageFields and hiddenFields are overwritten with the dynamic, static and hidden
     * items of the last successful metadata reply. The processed lists are not assigned in this
     * class.
     */
    var regFields: List<FieldsItem>? = null
    var processedRegFields: List<ProcessedRegField>? = null
    var processedPageFields: List<ProcessedRegField>? = null
    var processedHiddenFields: List<ProcessedRegField>? = null
    var hiddenFields: List<FieldsItem>? = null
    var formError: ErrorFieldData? = null
    var uvalResponse: RegisterUserResponse? = null
    var authorizationDeepLinkData: AuthorizationResult? = null
    /**
     * Keyed by field id. It also holds extra keys such as "affiliateId", "lang", "socialFlow" and
     * "<id>noval", which filterUserData and getLookUpServiceUrl read.
     */
    val userValues: HashMap<String, UserSelectedData> = hashMapOf()
    /**
     * A null value is reported as false by completeValidationWhenDone.
     */
    var isDataValid: Boolean? = null
    var isNewList = true
    var refreshAllElements = true
    var userGuid: String? = null
    // endregion

    // region Navigation
    var nextFormView: String? = null
    var currentFormView: String? = null
    var previousFormView: String? = null
    /**
     * Kept from the metadata header so that processNext can pick the next form from the user's
     * answers instead of the header default.
     */
    protected var nextFormUrl: NextFormUrl? = null
    // endregion

    // region Utilities
    var userSelectedCountry: String? = null
    var lastTrackedRiskyEmail: String? = null
    // endregion

    abstract fun processForm(activity: FragmentActivity?, onLoadingStateChanged: ((isSuccess: Boolean) -> Unit)? = null)
    abstract fun clearConnectedUserData(field: ProcessedRegField)

    /**
     * Does nothing when context is null. Otherwise it refreshes lang, "affiliateId" and "lang" in
     * userValues, then requests the form with the stored auth token. The reply goes to
     * handleMetadataResponse with a retry lambda that repeats this exact call.
     */
    fun getRegMetaData(
        context: Context?,
        formName: String,
        goingBack: Boolean = false,
        validationToken: String? = null,
        validationId: String? = null,
        socialFlow: Boolean? = null,
        function: ((apiResponse: ApiResponse<MetadataResponse>) -> Unit)? = null
    ) {
        context?.let { safeContext ->
            val clientData = regPrefs.client
            // getCountry returns the cached country or fills the cache from resources.
            val country = getCountry(safeContext)
            lang = clientData.lang
            // Written on every load, so these entries always match the current client settings.
            userValues["affiliateId"] = UserSelectedData(clientData.clientId)
            userValues["lang"] = UserSelectedData(lang)

            MetadataRequest(
                formName,
                clientData.scode,
                country,
                clientData.clientId,
                validationToken,
                validationId,
                socialFlow
            ).getMetaData(SessionManager.get(SessionKey.AUTH_TOKEN)) { apiResponse ->
                handleMetadataResponse(apiResponse, formName, safeContext, goingBack, function) {
                    // Each retry sends a fresh request; if that one also fails, its error state
                    // carries a new retry of its own.
                    getRegMetaData(safeContext, formName, goingBack, validationToken, validationId, socialFlow, function)
                }
            }
        }
    }

    private fun handleMetadataResponse(
        apiResponse: ApiResponse<MetadataResponse>,
        formName: String,
        context: Context,
        goingBack: Boolean,
        function: ((apiResponse: ApiResponse<MetadataResponse>) -> Unit)?,
        retry: () -> Unit
    ) {
        when (apiResponse.status) {
            ApiResponseStatus.ERROR -> {
                Log.e("getRegMetaData", apiResponse.message ?: "")
                // Unlike the success branch, this branch does not compare formName with
                // currentFormView. A failed forward load of "about" from "basic" therefore still
                // sets previousFormView to "basic".
                if (formName != startForm && !goingBack) {
                    previousFormView = currentFormView
                }
                // The retry repeats the whole request: token, id, social flag and callback.
                networkState.postValue(NetworkState.error(null, retry))
                // Releases the submission lock and re-enables input, so the user can act again
                // after the error.
                isFormSubmissionUnderProgress = false
                areFieldsEnabled = true
                // The caller's callback receives error replies too, so it must check the status
                // itself.
                function?.invoke(apiResponse)
            }

            ApiResponseStatus.SUCCESS -> {
                // Drop null entries and keep only the first field for each id
                val fields = apiResponse.data?.fields?.filterNotNull()?.distinctBy { it.id }

                // Reloading the same form, arriving at the start form, or going back keeps the
                // old back target.
                if (formName != currentFormView && formName != startForm && !goingBack) {
                    // Example: current "basic", loading "about" forward sets previousFormView to
                    // "basic".
                    previousFormView = currentFormView
                }

                currentFormView = formName
                val dynamicFields = fields?.filterFieldsByTypes(SupportedFields.dynamicTypes)
                val staticFields = fields?.filterFieldsByTypes(SupportedFields.staticTypes)
                val hiddenFieldItems = fields?.filterFieldsByTypes(SupportedFields.hiddenTypes)
                nextFormUrl = apiResponse.data?.header?.nextFormUrl
                // This is only the header default. processNext recomputes nextFormView from the
                // user's selections before moving on.
                nextFormView = NextFormUrlManager.parseNextFormType(apiResponse.data?.header?.nextFormUrl?.defaultValue)

                regFields = dynamicFields?.filterNotNull()
                pageFields = staticFields?.filterNotNull()
                hiddenFields = hiddenFieldItems?.filterNotNull()

                // The field work runs on a background coroutine, so the callback below can run
                // before that work ends.
                processBelowFields(context, null)
                areFieldsEnabled = true
                function?.invoke(apiResponse)
            }

            ApiResponseStatus.LOADING -> {
                // Only posts a state; fields and navigation stay unchanged until SUCCESS or ERROR
                // arrives.
                networkState.postValue(NetworkState.LOADING_W_SPINNER)
            }
        }
    }

    /**
     * Non-suspending wrapper. A pair is dropped if the buffer is full.
     */
    fun emitRefreshPos(pos: Pair<Int, Int>) {
        _refreshPos.tryEmit(pos)
    }

    /**
     * The validation flag reaches NextFormUrlManager as "true" or "false", with null treated as
     * "false". When the resulting form is available, it clears the list and loads that form, then
     * returns true. Otherwise it releases the submission lock and returns false.
     */
    fun processNext(
        context: Context?,
        userSelectedData: UserSelectedDataMap,
        uvalValidation: Boolean? = false
    ): Boolean {
        val defaultNextForm = NextFormUrlManager.getNextFormUrl(nextFormUrl, userSelectedData, uvalValidation?.toString() ?: "false")
        nextFormView = NextFormUrlManager.parseNextFormType(defaultNextForm)
        return if (isNextAvailable()) {
            isNewList = true
            displayFields.postValue(arrayListOf())
            // nextFormView is non-null here because isNextAvailable returns true only for a
            // non-blank value.
            getRegMetaData(context, nextFormView!!)
            true
        } else {
            isFormSubmissionUnderProgress = false
            false
        }
    }

    fun isNextAvailable(): Boolean {
        // Both conditions must hold: the name is not blank and its mapped form view reports mobile
        // support.
        return nextFormView?.isNotBlank() == true && nextFormView.toNextFormView.isMobileSupported()
    }

    /**
     * Returns false and loads nothing when there is no non-empty previousFormView. Example:
     * current "about", previous "basic". Back sets nextFormView to "about", clears
     * previousFormView and loads "basic" with goingBack=true. That form then keeps
     * previousFormView null, so a second back returns false.
     */
    fun processBack(context: Context?): Boolean {
        isFormSubmissionUnderProgress = false
        var hasChanged = false
        previousFormView?.takeIf { it.isNotEmpty() }?.let { targetForm ->
            nextFormView = currentFormView
            previousFormView = null
            hasChanged = true
            isNewList = true
            displayFields.postValue(arrayListOf())
            getRegMetaData(context, targetForm, true)
        }
        return hasChanged
    }

    fun filterUserData(forRequestData: Boolean): HashMap<String, UserSelectedData> {
        val regDataMap = hashMapOf<String, UserSelectedData>()
        // A missing entry gives null, and null.toBoolean() is false, so only a "true" value (any
        // case) turns the social flow on.
        val isSocialFlow = (userValues["socialFlow"]?.dataForReg).toBoolean()

        // Add regular fields
        processedRegFields?.forEach { field ->
            if (field.show || (isSocialFlow && field.id == "regEmail")) {
                // In the social flow, regEmail is included even when hidden.
                if (userValues.containsKey(field.id)) {
                    regDataMap[field.id] = userValues[field.id]!!
                }
                userValues["${field.id}noval"]?.let { noValueEntry ->
                    if (noValueEntry.dataKey == "true") {
                        // A "<id>noval" entry whose dataKey is "true" replaces any value copied
                        // just above with "NA".
                        regDataMap[field.id] = UserSelectedData("NA")
                    }
                }
            }
        }

        // Add hidden fields
        processedHiddenFields?.forEach { field ->
            if (field.value?.isNotEmpty() == true) {
                // The field's own value is the default; a userValues entry for the same id
                // overrides it on the next step.
                regDataMap[field.id] = UserSelectedData(null, field.value)
            }
            if (userValues.containsKey(field.id)) {
                regDataMap[field.id] = userValues[field.id]!!
            }
        }

        // Add specific user values
        fun addUserValue(key: String) {
            // Fills only keys that the field passes above left empty, so field-derived values win.
            if (!regDataMap.containsKey(key)) {
                userValues[key]?.let { regDataMap[key] = it }
            }
        }

        if (!forRequestData) {
            // These profile keys are added only when the map is not meant for a request.
            listOf("profession", "country", "occupation", "practiceSetting").forEach(::addUserValue)
        }

        if (isSocialFlow) {
            addUserValue("passwordRequired")
        }

        // Handle lastForm logic
        if (forRequestData && regDataMap["lastForm"]?.dataValue?.let { it != "true" } == true) {
            regDataMap["lastForm"] = UserSelectedData(
                dataValue = checkForLastForm(
                    processedHiddenFields,
                    userValues["country"]?.dataForReg,
                    userValues["profession"]?.dataForReg,
                    userValues["hcpStatus"]?.dataForReg.toBoolean()
                ).toString()
            )
        }

        return regDataMap
    }

    /**
     * Returns true when profession is a key in lastFormCustomProfession's valueList. Otherwise,
     * when hcpStatus is false, both country and profession must be keys in their own lists. A
     * blank value, an absent hidden field, or a null valueList counts as no match. Example:
     * profession "P" listed only in lastFormProfession and country "C" in lastFormCountry gives
     * true only when hcpStatus is false.
     */
    private fun checkForLastForm(
        processedHiddenFields: List<ProcessedRegField>?,
        country: String?,
        profession: String?,
        hcpStatus: Boolean
    ): Boolean {
        // With no hidden fields, none of the lookups below could match.
        if (processedHiddenFields.isNullOrEmpty()) return false

        fun checkDependency(key: String?, valuesKey: String): Boolean {
            if (key.isNullOrBlank()) return false
            val field = processedHiddenFields.firstOrNull { it.id == valuesKey } ?: return false
            return field.valueList?.any { it.key == key } ?: false
        }

        return checkDependency(profession, "lastFormCustomProfession") ||
                (!hcpStatus && checkDependency(country, "lastFormCountry") && checkDependency(profession, "lastFormProfession"))
    }

    /**
     * Row 0 is the header. Each processed reg field follows, shown or not, each with an error row
     * after it, then the bottom rows. Example: a text field "a" and a checkbox "b" take header 0,
     * a 1, a's error row 2, b 3, and the bottom rows start at 4.
     */
    internal fun createDisplayFields(): ArrayList<ProcessedRegField> {
        val formFields = arrayListOf<ProcessedRegField>()

        // Add header
        formFields.add(ProcessedRegField("headerpage", "headerpage"))
        fieldPosMap.clear()

        // Process registration fields
        processedRegFields?.forEach { field ->
            if (currentFormView == "basic" || currentFormView == "about" || currentFormView == "rsp") {
                // Only on the "basic", "about" and "rsp" forms, and only for required dynamic
                // fields other than checkbox and npi. The endsWith check keeps a rebuild from
                // doubling the mark: "Name" becomes "Name *" once and then stays.
                if (SupportedFields.dynamicTypes.contains(field.type) && field.isRequired &&
                    field.type != "checkbox" && field.type != "npi") {
                    field.label?.takeIf { it.isNotEmpty() && !it.endsWith(" *") }?.let {
                        field.label = "$it *"
                    }
                }
            }

            fieldPosMap[field.id] = formFields.size
            formFields.add(field)

            if (!NO_ERROR_FIELD_LIST.contains(field.type)) {
                val errorField = getErrorItem(field)
                fieldPosMap[errorField.id] = formFields.size
                formFields.add(errorField)
            }

            if (field.show) {
                // A visible yearOfBirth or dateOfBirth field removes the other one's stored value.
                clearSimilarFieldData(field.id)
            }
        }

        // The bottom rows start at the current list size; fieldPosMap is handed over with that
        // size.
        formFields.addAll(createBottomFields(formFields.size))

        return formFields
    }

    private fun createBottomFields(currentListSize: Int): ArrayList<ProcessedRegField> {
        return ViewModelFieldHelper.createBottomFields(currentFormView, enableSocialSignIn, currentListSize, fieldPosMap)
    }

    /**
     * Posts LOADING first, then runs the work on Dispatchers.Default in GlobalScope, so clearing
     * the view model does not cancel it.
     */
    fun processBelowFields(context: Context, field: ProcessedRegField?) {
        networkState.postValue(NetworkState.LOADING)
        GlobalScope.launch(Dispatchers.Default) {
            processBelowFieldsCallback(field, this@BaseViewModel, context)
        }
    }

    /**
     * Ignored while a submission is in progress. showNetworkError is reset so that only failures
     * from this run decide the final state. autoScrollTo is a mutable holder passed to the
     * callback, and a null completion becomes an empty lambda.
     */
    fun performValidations(context: Context?, tillField: ProcessedRegField?, force: Boolean = false, completion: ((isDataValid: Boolean) -> Unit)? = null) {
        if (isFormSubmissionUnderProgress) return
        showNetworkError = false
        networkState.postValue(NetworkState.LOADING)
        val autoScrollTo = Ref.ObjectRef<Int?>()
        // Perform validations on a background thread using coroutine
        GlobalScope.launch(Dispatchers.Default) {
            async(Dispatchers.Default) {
                // The scope passed in is the async block's own scope, a child of the launched
                // coroutine.
                performValidationsCallback(this@BaseViewModel, tillField, force, context, completion ?: {}, autoScrollTo, this)
            }
        }
    }

    // Maintain a count of fields to be validated
    var tobeValidatedFieldsCount = 0

    /**
     * Locks this instance, the same lock as completeValidationWhenDone, so count changes and the
     * zero check cannot interleave across threads.
     */
    @Synchronized
    internal fun updatedTobeValidatedCount(increment: Boolean) {
        if (increment) tobeValidatedFieldsCount++ else tobeValidatedFieldsCount--
    }

    /**
     * Finishes only when both the shared count and the caller's counter are zero. Example: count
     * 1, isUpdateCount true and counter 0 drop the count to 0 and finish. The nested synchronized
     * call is allowed because JVM monitors are reentrant.
     */
    @Synchronized
    internal fun completeValidationWhenDone(
        counter: Int,
        force: Boolean,
        completion: ((isDataValid: Boolean) -> Unit)?,
        autoScrollTo: Int?,
        isUpdateCount: Boolean = false
    ) {
        // Decrement the count of fields to be validated if specified
        if (isUpdateCount) {
            updatedTobeValidatedCount(false)
        }

        // Check if all networks are completed and no fields are remaining
        if (tobeValidatedFieldsCount == 0 && counter == 0) {
            if (showNetworkError) {
                // One failed network call during the run is enough to post an error instead of
                // LOADED.
                networkState.postValue(NetworkState.error(null))
            } else {
                networkState.postValue(NetworkState.LOADED)
            }
            if (force) {
                // The counter is 0 at this point, so the pair emitted is (-1, 0).
                _refreshPos.tryEmit(Pair(counter - 1, counter))
            }
            // Notify completion of validation process
            completion?.invoke(isDataValid ?: false)

            // Auto-scroll to the specified position if provided
            if (autoScrollTo != null) {
                autoScrollPos.postValue(autoScrollTo)
            }
        }
    }

    /**
     * Rebuilds the query in the order of its parameter names, keeping the first value of each
     * name. For "city", every "{key}" is replaced with that userValues entry's dataForReg (empty
     * when null), then "$searchText$" is replaced with query. For "lang", "$lang$" becomes the
     * language for the selected country. Example: city "{country}_$searchText$" with country "C"
     * and query "bos" becomes "C_bos". Any exception returns null.
     */
    fun getLookUpServiceUrl(url: String, query: String): String? {
        return try {
            val uri = Uri.parse(url)
            val parameters = uri.queryParameterNames
            val newUriBuilder = uri.buildUpon().clearQuery()
            for (parameter in parameters) {
                var newValue = uri.getQueryParameter(parameter)
                if (newValue != null) {
                    if (parameter == "city") {
                        // as of now we are implemented below for city only
                        for ((key, value) in userValues) {
                            newValue = newValue!!.replace("{${key}}", value.dataForReg ?: "")
                        }
                        newValue = newValue!!.replace("\$searchText\$", query)
                    } else if (parameter == "lang") {
                        val tmpCountry = userValues["country"]?.dataForReg
                        newValue = newValue!!.replace("\$lang\$", LanguageSupport.getLanguageByCode(tmpCountry))
                    }
                    newUriBuilder.appendQueryParameter(parameter, newValue)
                }
            }
            newUriBuilder.build().toString()
        } catch (e: Exception) {
            null
        }
    }

    // Starts the email sign-in when an email is present, else posts an error
    fun performEmailSignIn(activity: FragmentActivity?, socialData: SocialInfoDataModel) {
        // With a blank email, an error is posted whose text is null when activity is null. With an
        // email but no activity, nothing happens at all.
        if (socialData.email.isBlank()) {
            val alertText = activity?.getString(R.string.wbmd_reg_email_required)
            networkState.postValue(NetworkState.error(alertText))
        } else if (activity != null) {
            val businessName = regPrefs.client.appName
            // Set before the launch, so validation runs are blocked as soon as sign-in starts.
            isFormSubmissionUnderProgress = true
            networkState.postValue(NetworkState.LOADING_W_SPINNER)
            // viewModelScope cancels this work when the view model is cleared, unlike the
            // GlobalScope launches above.
            viewModelScope.launch(Dispatchers.Default) {
                performEmailSignInCallback(this, socialData, businessName, this@BaseViewModel, activity)
            }
        }
    }

    private fun getCountry(context: Context): String {
        // An empty or null cache is filled from the resource string. Once filled, the cache is
        // returned without reading resources again.
        userSelectedCountry?.takeIf { it.isNotEmpty() } ?: run {
            userSelectedCountry = context.getString(R.string.wbmd_reg_country)
        }
        return userSelectedCountry ?: ""
    }

    // Method to get error item for a given field
    private fun getErrorItem(field: ProcessedRegField): ProcessedRegField {
        return ViewModelFieldHelper.createErrorField(field, STATUS_LINE_SHOW_LIST)
    }

    /**
     * Clear the current displayFields LiveData
     */
    fun clearDisplayFields() {
        // setValue must run on the main thread, unlike the postValue calls elsewhere.
        displayFields.value = ArrayList()
    }

    /**
     * Refresh display fields to update UI
     */
    internal fun refreshDisplayFields() {
        // Does nothing when no list has been set. An empty list emits (0, -1).
        displayFields.value?.let { fields ->
            _refreshPos.tryEmit(Pair(0, fields.size - 1))
        }
    }

    // Set the form error-related fields
    fun postFormError(msg: String?, code: Int? = null) {
        // A null message clears the form error, whatever the code.
        formError = if (msg != null) {
            ErrorFieldData(msg, code)
        } else {
            null
        }
        // Flag to send active form buttonpage only to display the error
        fieldPosMap["buttonpage"]?.let {
            _refreshPos.tryEmit(Pair(it, it))
        }
    }

    /**
     * Handle text change event to clear specific error codes
     */
    fun handleFieldTextChange(fieldId: String) {
        // Refreshes only when an error code was cleared and a field's visibility was restored as
        // well. The refresh is launched on Main.
        if (ErrorCodeManager.clearErrorCodeOnTextChange(fieldId, userValues)) {
            // Check if field should be restored and update UI accordingly
            if (ErrorCodeManager.restoreFieldVisibility(processedRegFields, userValues)) {
                viewModelScope.launch(Dispatchers.Main) {
                    refreshDisplayFields()
                }
            }
        }
    }

    /**
     * Handle generic action clicks from validation system
     * Called from UI layer when action buttons are clicked
     */
    fun handleActionClick(fieldId: String, action: ErrorRulesManager.ValidationAction, activity: FragmentActivity? = null) {
        // Always restore field visibility when appropriate
        if (ErrorCodeManager.restoreFieldVisibility(processedRegFields, userValues)) {
            // Unlike handleFieldTextChange, this calls refreshDisplayFields on the caller's
            // thread.
            refreshDisplayFields()
        }

        // Handle navigation actions
        when (action) {
            ErrorRulesManager.ValidationAction.BackToRegistration -> {
                (activity as? BaseAuthenticationActivity)?.let { baseActivity ->
                    baseActivity.runOnUiThread {
                        // Back navigation is posted to the UI thread, since this method may be
                        // called off it.
                        baseActivity.onBackPressedDispatcher.onBackPressed()
                    }
                }
            }

            ErrorRulesManager.ValidationAction.OnOpenContactSupport -> {
                (activity as? BaseAuthenticationActivity)?.let { baseActivity ->
                    baseActivity.onOpenContactSupport()
                }
            }

            is ErrorRulesManager.ValidationAction.OnOpenDeepLink -> {
                // Handle deep link actions through activity
                (activity as? BaseAuthenticationActivity)?.let { baseActivity ->
                    baseActivity.runOnUiThread {
                        val webViewIntent = WebViewActivity.createIntent(baseActivity, action.link)
                        // Opens the action's link in WebViewActivity. It needs a
                        // BaseAuthenticationActivity; any other activity, or null, does nothing.
                        baseActivity.startActivity(webViewIntent)
                    }
                }
            }

            // Retry and Dismiss rely only on the visibility restore done above.
            ErrorRulesManager.ValidationAction.Retry -> {}

            ErrorRulesManager.ValidationAction.Dismiss -> {
            }
        }
    }

    // Method to clear cookie storage
    fun clearCookieStorage() {
        // Clears cookies only when the process-wide default handler is a java.net.CookieManager;
        // otherwise nothing happens.
        CookieHandler.getDefault()?.let { handler ->
            if (handler is CookieManager) {
                handler.cookieStore.removeAll()
            }
        }
    }

    /**
     * Remove similar field data, when other field has any value
     */
    private fun clearSimilarFieldData(id: String) {
        // Only one of the two birth values is kept, so the one just shown removes the other.
        if (id == "yearOfBirth") {
            userValues.remove("dateOfBirth")
        }
        if (id == "dateOfBirth") {
            userValues.remove("yearOfBirth")
        }
    }

    protected fun addNonEmptyUserValue(key: String, value: String?, isDataKey: Boolean) {
        // Null, empty and "0" are ignored and leave any earlier entry as it was. isDataKey decides
        // whether the text is stored through the single-argument form or as dataValue.
        if (!value.isNullOrEmpty() && value != "0") {
            if (isDataKey) {
                userValues[key] = UserSelectedData(value)
            } else {
                userValues[key] = UserSelectedData(dataValue = value)
            }
        }
    }

    /**
     * By default this returns an empty composable, not null. Subclasses may override it per field.
     */
    open fun getComposeFunction(field: ProcessedRegField?): (@Composable () -> Unit)? = {}

    /**
     * Method to return the Omniture Data related to selected country, profession/specialty etc.
     */
    fun getOmnitureData(): HashMap<String, String> {
        // Copies each non-blank key or value part under a fixed output name; occupation
        // contributes only its key. Example: a country with dataKey "C" and a blank dataValue adds
        // only "country_id".
        val map = HashMap<String, String>()
        if (userValues.containsKey("country")) {
            if (userValues["country"]?.dataKey?.isNotBlank() == true) {
                map["country_id"] = userValues["country"]?.dataKey!!
            }
            if (userValues["country"]?.dataValue?.isNotBlank() == true) {
                map["country"] = userValues["country"]?.dataValue!!
            }
        }
        if (userValues.containsKey("profession")) {
            if (userValues["profession"]?.dataKey?.isNotBlank() == true) {
                map["profsnid"] = userValues["profession"]?.dataKey!!
            }
            if (userValues["profession"]?.dataValue?.isNotBlank() == true) {
                map["profsn"] = userValues["profession"]?.dataValue!!
            }
        }
        if (userValues.containsKey("occupation")) {
            if (userValues["occupation"]?.dataKey?.isNotBlank() == true) {
                map["occptn_id"] = userValues["occupation"]?.dataKey!!
            }
        }
        if (userValues.containsKey("specialty")) {
            if (userValues["specialty"]?.dataKey?.isNotBlank() == true) {
                map["spcltyid"] = userValues["specialty"]?.dataKey!!
            }
            if (userValues["specialty"]?.dataValue?.isNotBlank() == true) {
                map["spclty"] = userValues["specialty"]?.dataValue!!
            }
        }
        if (userGuid?.isNotBlank() == true) {
            map["guid"] = userGuid!!
        }

        return map
    }

    /**
     * Handle social sign-in errors with common logic
     * @param activity Authentication activity
     * @param socialData Social account data
     */
    internal fun handleSocialError(activity: BaseAuthenticationActivity, socialData: SocialInfoDataModel) {
        // The when covers google, apple and facebook with no else, so as an expression it handles
        // every SocialProvider value.
        val userDataMap = when (socialData.providerName) {
            SocialProvider.google, SocialProvider.apple, SocialProvider.facebook -> {
                getDefaultUserValuesForSocialFlow(socialData)?.apply {
                    // The email is added as "userId" on top of the default social values.
                    put("userId", UserSelectedData(dataValue = socialData.email))
                }
            }
        }

        // Common UI handling
        activity.startRegFlow(userDataMap)
        // Posted after the registration flow has been started, which ends any loading state.
        networkState.postValue(NetworkState.LOADED)
    }

    /**
     * Get default user values for social sign-in flow based on provider
     */
    internal fun getDefaultUserValuesForSocialFlow(socialData: SocialInfoDataModel): HashMap<String, UserSelectedData>? {
        // Returns a new map on each call, with "socialFlow" set to "true" and "passwordRequired"
        // set to "false".
        return when (socialData.providerName) {
            SocialProvider.apple, SocialProvider.facebook, SocialProvider.google -> {
                hashMapOf(
                    "socialFlow" to UserSelectedData(null, "true"),
                    "passwordRequired" to UserSelectedData(null, "false")
                )
            }
        }
    }
}
