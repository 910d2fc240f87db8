/*
 * Runs the registration form's submission. processSessionData pre-fills userValues from a session
 * profile whose registration is not completed. processForm then creates a user when the session
 * has no auth token and updates one when it does. Creation calls CreateUserRequest, then trades
 * the new user id for an auth token before moving on with processNext. An update that processNext
 * reports as final ends with a refresh-token login and onLoginSuccess. Every branch reports
 * through networkState, the onLoadingStateChanged callback and isFormSubmissionUnderProgress, and
 * sends tracking and OmnitureManager events through BaseAuthenticationActivity.
 */
package com.welrafen.registration.viewmodel

import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity

import com.welrafen.registration.keychain.KeychainManager
import com.welrafen.registration.managers.AuthorizationResult
import com.welrafen.registration.model.NetworkState
import com.welrafen.registration.omniture.OmnitureManager
import com.welrafen.registration.util.hideSoftKeyboard
import com.welrafen.registration.view.activities.BaseAuthenticationActivity

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.Cookie
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.UserSelectedDataMap
import wbmd.mobile.sso.shared.api.model.login.LoginUserResponse
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField
import wbmd.mobile.sso.shared.api.model.register.AuthRequestBody
import wbmd.mobile.sso.shared.api.model.register.RegisterErrorResponse
import wbmd.mobile.sso.shared.api.model.register.RegisterUserResponse
import wbmd.mobile.sso.shared.api.request.CreateUserRequest
import wbmd.mobile.sso.shared.api.request.LoginRequest
import wbmd.mobile.sso.shared.api.request.UpdateUserRequest
import wbmd.mobile.sso.shared.api.session.SessionKey
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * Passes "basic" to BaseViewModel as the starting form; processSessionData may later switch
 * startForm to "about".
 */
class RegistrationViewModel : BaseViewModel("basic") {

    /**
     * A non-null deep-link result is stored and a null one leaves any earlier value in place.
     * Pre-filling happens only when a profile exists and SessionManager reports registration as
     * not completed. In that case the form starts at "about" with "basic" as the previous view.
     * The boolean passed to addNonEmptyUserValue is true for country, profession, occupation,
     * specialty, practiceSetting and medSchool and false for the other fields.
     */
    fun processSessionData(authorizationResult: AuthorizationResult?) {
        if (authorizationResult != null) {
            this.authorizationDeepLinkData = authorizationResult
        }
        val profile = SessionManager.getProfile()

        if (profile != null && !SessionManager.isRegisterCompleted()) {

            startForm = "about"
            previousFormView = "basic"
            // The email is read from SessionManager.getProfile() a second time instead of from the
            // profile value checked above.
            addNonEmptyUserValue("regEmail", SessionManager.getProfile()?.email, false)

            //Populate the address fields from the profile's first contact
            val contactSize = profile.contact?.size ?: 0
            // A null or empty contact list leaves country, zip and city unset; when there are
            // several contacts, every one after the first is ignored.
            if (contactSize > 0) {
                profile.contact?.get(0)?.let { contact ->
                    contact.co?.let {
                        this.addNonEmptyUserValue("country", it, true)
                        // userSelectedCountry is set only when the first contact has a country
                        // value, the same value just stored under "country".
                        userSelectedCountry = it
                    }
                    addNonEmptyUserValue("zip", contact.zipCode, false)
                    addNonEmptyUserValue("city", contact.city, false)
                }
            }

            addNonEmptyUserValue("profession", profile.professionId, true)
            addNonEmptyUserValue("occupation", profile.occupationId, true)
            addNonEmptyUserValue("specialty", profile.specialityId, true)
            addNonEmptyUserValue("practiceSetting", profile.practiceSettingId, true)
            addNonEmptyUserValue("firstName", profile.firstName, false)
            addNonEmptyUserValue("lastName", profile.lastName, false)
            addNonEmptyUserValue("medSchool", profile.medschlid, true)
            addNonEmptyUserValue("gradYear", profile.gradYear, false)

            // The profile's npi value fills the licenseNumber field.
            addNonEmptyUserValue("licenseNumber", profile.npi, false)
            // formatDate turns "1980-04-07 10:00:00" into "04/07/1980". A string it cannot parse
            // comes back unchanged, and null stays null, which skips both date fields.
            val date = formatDate(profile.dateOfBirth)
            date?.let {
                addNonEmptyUserValue("dateOfBirth", it, false)
                // With "04/07/1980", takeLast(4) gives "1980". The check needs at least four
                // characters, so a raw unparsed string of that length also has its last four
                // characters stored as the year.
                if (it.length > 3) {
                    addNonEmptyUserValue("yearOfBirth", it.takeLast(4), false)
                }
            }

            // Copies the session's social registration flow value into userValues in the same way
            // as the profile fields above.
            addNonEmptyUserValue("socialFlow", SessionManager.get(SessionKey.SOCIAL_REGISTRATION_FLOW), false)
        }
    }

    /**
     * If the session has no auth token, this is a new account and the user is created; otherwise
     * the existing user is updated. The error paths reset isFormSubmissionUnderProgress to false.
     */
    override fun processForm(activity: FragmentActivity?, onLoadingStateChanged: ((isLoading: Boolean) -> Unit)?) {
        // Set before branching. The shown failure paths reset it to false, while a successful
        // create and an update that leads to another form leave it true.
        isFormSubmissionUnderProgress = true
        // The token chooses the branch and is also handed to updateUser, which uses it when the
        // session no longer holds a token at request time.
        val authToken = SessionManager.get(SessionKey.AUTH_TOKEN)
        if (authToken == null) {
            createUser(activity, onLoadingStateChanged)
        } else {
            updateUser(activity, authToken, onLoadingStateChanged)
        }
    }

    /**
     * Loading is signalled at once. With a null activity no request is sent, and no later call
     * reports the end of loading.
     */
    private fun createUser(
        activity: FragmentActivity?,
        onLoadingStateChanged: ((isLoading: Boolean) -> Unit)?) {
        onLoadingStateChanged?.invoke(true)
        Log.d("RegistrationViewModel", "createUser method called")
        activity?.let { fragmentActivity ->
            GlobalScope.launch(Dispatchers.Default) {
                // The request is built on Dispatchers.Default inside a GlobalScope coroutine, so
                // it is not bound to the view model's lifetime. That is why every state change
                // below uses networkState.postValue rather than setting the value directly.
                async(Dispatchers.Default) {
                    val client = regPrefs.client
                    // filterUserData(true) produces the data sent to the server; the token-success
                    // path later calls filterUserData(false) for processNext.
                    val filteredViewsData = filterUserData(true)
                    val userSelectedData = UserSelectedDataMap(filteredViewsData)

                    // A source entry is added only when the client configuration has a non-empty
                    // source string.
                    if ((client.source.length) > 0) {
                        filteredViewsData["source"] = UserSelectedData(dataValue = client.source)
                    }

                    Log.d("RegistrationViewModel", "CreateUserRequest")
                    // The response is handled by status: LOADING keeps the loading state, SUCCESS
                    // moves on to the token exchange, and ERROR reports the failure and ends the
                    // submission.
                    CreateUserRequest().createUser(userSelectedData, client.clientId,
                        client.scode) { createUserResponse ->
                        when (createUserResponse.status) {
                            ApiResponseStatus.LOADING -> {
                                networkState.postValue(NetworkState.LOADING)
                                onLoadingStateChanged?.invoke(true)
                            }
                            ApiResponseStatus.SUCCESS -> {
                                successCreateUserRequest(fragmentActivity, createUserResponse, client.clientId, client.appName, onLoadingStateChanged)
                            }
                            ApiResponseStatus.ERROR -> {
                                if (fragmentActivity is BaseAuthenticationActivity) {
                                    fragmentActivity.sendOmnitureActionCall(OmnitureManager.createOmnitureActionCall("reg-error",
                                        getErrorCode(createUserResponse.data?.errorList)))
                                }
                                isFormSubmissionUnderProgress = false
                                Log.d("RegistrationViewModel", "CreateUserRequest_ERROR")
                                // The tracked error code is the first error's code, or an empty
                                // string. The tracked message is the first non-empty error
                                // message, or the response message when the list has none.
                                sendErrorTrackingEvent(fragmentActivity, "sign_up_failure",
                                    getErrorCode(createUserResponse.data?.errorList), "CreateUserRequest_ERROR",
                                    getErrorMsg(createUserResponse.data?.errorList) ?: createUserResponse.message)
                                createUserResponse.message?.let { Log.e("createUser", it) }
                                // The UI error gets only the error-list message, so it can be null
                                // even when the response carries a message.
                                networkState.postValue(NetworkState.error(getErrorMsg(createUserResponse.data?.errorList)))
                                onLoadingStateChanged?.invoke(false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the response in uvalResponse, then branches on its id. With an id, the user is
     * tracked, credentials are saved and an auth token is requested with AuthRequestBody(id,
     * clientId). Without an id, an error is posted and the submission ends. A null appName is sent
     * as an empty string.
     */
    internal fun successCreateUserRequest(
        activity: FragmentActivity?,
        createUserResponse: ApiResponse<RegisterUserResponse>,
        clientId: String,
        appName: String?,
        onLoadingStateChanged: ((isLoading: Boolean) -> Unit)?) {
        Log.d("RegistrationViewModel", "CreateUserRequest_Success")
        if (activity is BaseAuthenticationActivity) {
            // The success action is marked as deferred here, while the failure paths send their
            // reg-error actions straight away.
            activity.markDeferredOmnitureAction(OmnitureManager.createOmniturDeferredActionCall("reg-success", "f-create"))
        }
        this.uvalResponse = createUserResponse.data
        this.uvalResponse?.id?.let { uvalId ->
            val authRequestBody = AuthRequestBody(uvalId, clientId)
            sendCreateUserTrackingEvent(activity)
            // Credentials are stored before the token request, so they remain saved even when the
            // token exchange fails afterwards.
            saveCredentials(activity as Context)
            Log.d("RegistrationViewModel", "getAuthToken")
            LoginRequest().getAuthToken(authRequestBody, appName.orEmpty()
            ) { authToken ->
                when (authToken.status) {
                    // On success, processNext receives filterUserData(false) and the create
                    // response's validationStatus; its boolean result is not used on this path.
                    ApiResponseStatus.SUCCESS -> successAuthRequest(authToken, onLoadingStateChanged) {
                        this@RegistrationViewModel.processNext(activity,
                            UserSelectedDataMap(filterUserData(false)),
                            createUserResponse.data?.validationStatus)
                    }
                    ApiResponseStatus.ERROR -> failedAuthRequest(activity, authToken, onLoadingStateChanged)
                    ApiResponseStatus.LOADING -> {
                        networkState.postValue(NetworkState.LOADING)
                        onLoadingStateChanged?.invoke(true)
                    }
                }
            }
            // Returning here stops the no-id error handling below from running once a token
            // request has started.
            return
        }
        //Reached here because the created user has no id
        //Send omniture and Error on UI
        if (activity is BaseAuthenticationActivity) {
            activity.sendOmnitureActionCall(OmnitureManager.createOmnitureActionCall("reg-error", getErrorCode(createUserResponse.data?.errorList)))
        }
        // NetworkState.error(null) posts an error state that carries no message.
        networkState.postValue(NetworkState.error(null))
        onLoadingStateChanged?.invoke(false)
        isFormSubmissionUnderProgress = false
    }

    /**
     * Posts LOADED and ends loading, then marks the registration as partial. It then takes
     * userGuid from the token response, which is null if any part of that chain is missing, and
     * only after that calls processNext. isFormSubmissionUnderProgress is left true.
     */
    private fun successAuthRequest(authToken: ApiResponse<LoginUserResponse>,
                                   onLoadingStateChanged: ((isLoading: Boolean) -> Unit)?,
                                   processNext: () -> Unit) {
        Log.d("RegistrationViewModel", "AuthToken_SUCCESS")
        networkState.postValue(NetworkState.LOADED)
        onLoadingStateChanged?.invoke(false)
        Log.d("RegistrationViewModel", "processNext")
        SessionManager.set(SessionKey.REGISTRATION_STATUS, "partial")
        userGuid = authToken.data?.response?.profile?.guid
        processNext()
    }

    private fun failedAuthRequest(activity: FragmentActivity,
                                  authToken: ApiResponse<LoginUserResponse>,
                                  onLoadingStateChanged: ((isLoading: Boolean) -> Unit)?) {
        Log.d("RegistrationViewModel", "AuthToken_ERROR")
        authToken.message?.let { Log.e("AuthToken", it) }
        // When the error body is missing, errorCode.toString() on the null value yields the text
        // "null", and that text is what tracking receives.
        sendErrorTrackingEvent(activity, "auth_token_login_failure",
            authToken.data?.error?.errorCode.toString(), "Create_Auth_Error", authToken.data?.error?.errorMessage)
        networkState.postValue(NetworkState.error(authToken.data?.error?.errorMessage))
        onLoadingStateChanged?.invoke(false)
        isFormSubmissionUnderProgress = false
    }

    /**
     * Works like createUser, with two differences: the session is refreshed first when needed, and
     * the update uses the session's current token, falling back to the token that processForm
     * read.
     */
    private fun updateUser(
        activity: FragmentActivity?,
        authToken: String,
        onLoadingStateChanged: ((isLoading: Boolean) -> Unit)?) {
        Log.d("RegistrationViewModel", "updateUser method called")
        onLoadingStateChanged?.invoke(true)
        activity?.let { fragmentActivity ->
            GlobalScope.launch(Dispatchers.Default) {
                async(Dispatchers.Default) {
                    val client = regPrefs.client
                    val filteredViewsData = filterUserData(true)
                    val userSelectedData = UserSelectedDataMap(filteredViewsData)

                    Log.d("RegistrationViewModel", "UpdateUserRequest")
                    // The update request is sent only from inside the callback that
                    // refreshSessionIfRequired invokes.
                    SessionManager.refreshSessionIfRequired( client.clientId, client.appName) {
                        UpdateUserRequest().updateUser( userSelectedData, client.clientId,
                            client.scode, SessionManager.get(SessionKey.AUTH_TOKEN) ?: authToken) { updateUserResponse ->

                            when (updateUserResponse.status) {
                                ApiResponseStatus.LOADING -> {
                                    networkState.postValue(NetworkState.LOADING)
                                    onLoadingStateChanged?.invoke(true)
                                }
                                ApiResponseStatus.SUCCESS -> {
                                    networkState.postValue(NetworkState.LOADED)
                                    // A SUCCESS status with a blank or missing id counts as a
                                    // failure: LOADED has already been posted, then a message-less
                                    // error follows and the submission ends. return@updateUser
                                    // leaves only this callback.
                                    if (updateUserResponse.data?.id.isNullOrBlank()) {
                                        if (fragmentActivity is BaseAuthenticationActivity) {
                                            fragmentActivity.sendOmnitureActionCall(OmnitureManager.createOmnitureActionCall("reg-error", getErrorCode(updateUserResponse.data?.errorList)))
                                        }
                                        networkState.postValue(NetworkState.error(null))
                                        onLoadingStateChanged?.invoke(false)
                                        isFormSubmissionUnderProgress = false
                                        return@updateUser
                                    }
                                    Log.d("RegistrationViewModel", "UpdateUserRequest_Success")
                                    // The "complete" success action is sent only when
                                    // previousFormView is set, as processSessionData does for a
                                    // partly registered profile.
                                    if (fragmentActivity is BaseAuthenticationActivity &&
                                        !previousFormView.isNullOrEmpty()) {
                                        fragmentActivity.sendOmnitureActionCall(OmnitureManager.createOmnitureActionCall("reg-success",
                                            "complete"))
                                    }
                                    // When processNext returns false, registration is completed
                                    // with a login inside this block. When it returns true, the
                                    // code only ends loading and tracks update_reg below.
                                    if (!processNext(fragmentActivity,
                                            userSelectedData,
                                            updateUserResponse.data?.validationStatus)) {

                                        if (fragmentActivity is BaseAuthenticationActivity) {
                                            sendUpdateUserTrackingEvent(fragmentActivity)
                                        }

                                        // Registration is marked complete before the login runs,
                                        // so the status stays complete even when that login fails.
                                        SessionManager.set(SessionKey.REGISTRATION_STATUS, "complete")
                                        // This stays true during the final login; the flow is only
                                        // marked as idle again if that login fails.
                                        isFormSubmissionUnderProgress = true
                                        Log.d("RegistrationViewModel", "UpdateUserRequest_No_Next")
                                        networkState.postValue(NetworkState.LOADING)
                                        Log.d("RegistrationViewModel", "LoginRequest")
                                        // The refresh request is built from the session cookie
                                        // named by Cookie.med_session together with the client id.
                                        LoginRequest().getRefreshToken(AuthRequestBody(SessionManager.getCookieByName(Cookie.med_session),
                                            client.clientId),
                                            client.appName
                                        ) { loginResponse: ApiResponse<LoginUserResponse> ->
                                            when (loginResponse.status) {
                                                ApiResponseStatus.LOADING -> {
                                                    networkState.postValue(NetworkState.LOADING)
                                                    onLoadingStateChanged?.invoke(true)
                                                }
                                                ApiResponseStatus.SUCCESS -> {
                                                    // saveCredentials writes only when both the email
                                                    // and password values are non-empty.
                                                    saveCredentials(fragmentActivity)
                                                    Log.d("RegistrationViewModel", "LoginRequest_SUCCESS")
                                                    networkState.postValue(NetworkState.LOADED)
                                                    fragmentActivity.hideSoftKeyboard()
                                                    // onLoginSuccess runs only for a
                                                    // BaseAuthenticationActivity whose login response
                                                    // contains a response object. A missing body posts
                                                    // "Data Error" and any other activity type posts
                                                    // "Configuration Error".
                                                    if (fragmentActivity is BaseAuthenticationActivity) {
                                                        loginResponse.data?.let { loginUserResponse ->
                                                            loginUserResponse.response?.let { response ->
                                                                fragmentActivity.onLoginSuccess(response)
                                                                networkState.postValue(NetworkState.LOADED)
                                                            } ?: kotlin.run {
                                                                networkState.postValue(NetworkState.error("Data Error"))
                                                            }
                                                        } ?: kotlin.run {
                                                            networkState.postValue(NetworkState.error("Data Error"))
                                                        }
                                                    } else {
                                                        networkState.postValue(NetworkState.error("Configuration Error"))
                                                    }
                                                    // Loading ends in every SUCCESS case, while
                                                    // isFormSubmissionUnderProgress stays true.
                                                    onLoadingStateChanged?.invoke(false)
                                                }
                                                ApiResponseStatus.ERROR -> {
                                                    Log.d("RegistrationViewModel", "LoginRequest_Error")
                                                    loginResponse.message?.let { Log.e("loginRequest", it) }
                                                    sendErrorTrackingEvent(fragmentActivity, "auth_token_login_failure",
                                                        loginResponse.data?.error?.errorCode.toString(), "Update_Auth_Error",
                                                        loginResponse.data?.error?.errorMessage)
                                                    networkState.postValue(NetworkState.error(loginResponse.data?.error?.errorMessage))
                                                    onLoadingStateChanged?.invoke(false)
                                                    isFormSubmissionUnderProgress = false
                                                }
                                            }
                                        }
                                        return@updateUser
                                    }
                                    // Reached when processNext returned true: the loading
                                    // indicator is switched off, but isFormSubmissionUnderProgress
                                    // is not reset.
                                    onLoadingStateChanged?.invoke(false)
                                    if (fragmentActivity is BaseAuthenticationActivity) {
                                        fragmentActivity.sendTrackingEvent?.invoke("update_reg", null)
                                    }
                                }
                                ApiResponseStatus.ERROR -> {
                                    Log.d("RegistrationViewModel", "UpdateUserRequest_Error")
                                    if (fragmentActivity is BaseAuthenticationActivity) {
                                        fragmentActivity.sendOmnitureActionCall(OmnitureManager.createOmnitureActionCall("reg-error",
                                            getErrorCode(updateUserResponse.data?.errorList)))
                                    }
                                    updateUserResponse.message?.let { Log.e("updateUser", it) }
                                    // The tracking action is update_reg_failure when
                                    // isNextAvailable() is true and complete_reg_failure
                                    // otherwise.
                                    val errorLog = if (isNextAvailable()) "update_reg_failure"
                                                    else "complete_reg_failure"
                                    sendErrorTrackingEvent(fragmentActivity,
                                        errorLog,
                                        getErrorCode(updateUserResponse.data?.errorList), "CreateUserRequest_ERROR",
                                        getErrorMsg(updateUserResponse.data?.errorList) ?: updateUserResponse.message)
                                    // Like the create path, the UI error shows only the first
                                    // non-empty error-list message, which may be null.
                                    networkState.postValue(NetworkState.error(getErrorMsg(updateUserResponse.data?.errorList)))
                                    onLoadingStateChanged?.invoke(false)
                                    isFormSubmissionUnderProgress = false
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When a key field changes, its listed dependents are removed from userValues. For example,
     * changing "profession" drops occupation, specialty, practiceSetting, responsibility and
     * interest. Only direct dependents are removed, and a field id missing from the map clears
     * nothing.
     */
    override fun clearConnectedUserData(field: ProcessedRegField) {
        //Fields that depend on the key field and are cleared when it changes
        val usersConnectorDependencyMap = hashMapOf(
            "country" to arrayListOf("profession", "occupation", "specialty", "agreeTerms", "zip"),
            "profession" to arrayListOf("occupation", "specialty", "practiceSetting", "responsibility", "interest"),
            "occupation" to arrayListOf("specialty", "practiceSetting", "responsibility", "interest"),
            "specialty" to arrayListOf("practiceSetting", "responsibility", "interest"),
            "practiceSetting" to arrayListOf("responsibility", "interest"))
        if (usersConnectorDependencyMap.containsKey(field.id)) {
            val list = usersConnectorDependencyMap[field.id]
            list?.forEach {
                if (userValues.containsKey(it))
                    userValues.remove(it)
            }
        }
    }

    /**
     * Returns the first non-empty message in list order. A null list, an empty list or a list
     * whose messages are all empty gives null. For example, messages "" and "Email taken" give
     * "Email taken".
     */
    internal fun getErrorMsg(errorList: List<RegisterErrorResponse>?): String? {
        var errorMsg: String? = null
        if (errorList?.isNotEmpty() == true) {
            for (errorObj in errorList) {
                if (errorObj.message.isNotEmpty()) {
                    errorMsg = errorObj.message
                    break
                }
            }
        }
        return errorMsg
    }

    /**
     * Only the first error is used, whatever its code, converted with toString; a null or empty
     * list gives an empty string.
     */
    internal fun getErrorCode(errorList: List<RegisterErrorResponse>?): String {
        var errorCode: String = ""
        if (errorList?.isNotEmpty() == true) {
            for (errorObj in errorList) {
                errorCode = errorObj.code.toString()
                break
            }
        }
        return errorCode
    }

    /**
     * Reads dataForReg of regEmail and regPassword. If either is missing or empty nothing is
     * written; otherwise both are written to the local keychain under fixed keys.
     */
    internal fun saveCredentials(context: Context) {
        val userID = userValues["regEmail"]?.dataForReg ?: ""
        val userPassword = userValues["regPassword"]?.dataForReg ?: ""
        if (userID.length > 0 && userPassword.length > 0) {
            KeychainManager.saveToLocalKeychain(context, "com.beltenex.wbmdproffesionalauthentication.username.keychain.key", userID)
            KeychainManager.saveToLocalKeychain(context, "com.beltenex.wbmdproffesionalauthentication.password.keychain.key", userPassword)
        }
    }

    /**
     * Sends two events, and only for a BaseAuthenticationActivity. The first is sign_up, carrying
     * the profession and specialty values and keys. The second uses an action name built from the
     * country and profession answers.
     */
    private fun sendCreateUserTrackingEvent(activity: FragmentActivity?) {
        if (activity is BaseAuthenticationActivity) {
            //Send tracking event
            val bundle = Bundle().apply {
                putString("Profession", userValues["profession"]?.dataValue)
                putString("Specialty", userValues["specialty"]?.dataValue)
                putString("P", userValues["profession"]?.dataKey)
                putString("S", userValues["specialty"]?.dataKey)
            }
            activity.sendTrackingEvent?.invoke("sign_up", bundle)

            // Any country value other than "us", including a missing one, gives "ous".
            val medCountry = if (userValues["country"]?.dataForReg  == "us") {
                "us"
            } else {
                "ous"
            }
            // Only the profession values "10" and "16" add a suffix; any other value, or none,
            // adds nothing.
            val medProfession = when (userValues["profession"]?.dataForReg) {
                "10" -> "md"
                "16" -> "medstudent"
                else -> ""
            }

            // For example, country "us" with profession "10" gives "usmd_register", and country
            // "fr" with profession "5" gives "ous_register".
            val registerActionName = "${medCountry}${medProfession}_register"
            activity.sendTrackingEvent?.invoke(registerActionName, null)
        }
    }

    /**
     * Sends complete_reg with the profession and specialty display values; updateUser calls it
     * when processNext returns false.
     */
    internal fun sendUpdateUserTrackingEvent(activity: FragmentActivity) {
        if (activity is BaseAuthenticationActivity) {
            //Send tracking event
            val bundle = Bundle().apply {
                putString(
                    "Profession",
                    userValues["profession"]?.dataValue
                )
                putString("Specialty", userValues["specialty"]?.dataValue)
            }
            activity.sendTrackingEvent?.invoke("complete_reg", bundle)
        }
    }

    /**
     * A null errorCode or fieldName is left out of the bundle. The fieldName text, which callers
     * fill with an error message, is cut to its first 99 characters.
     */
    internal fun sendErrorTrackingEvent(activity: FragmentActivity,
                                        action: String, errorCode: String?,
                                        responseType: String, fieldName: String?) {
        if (activity is BaseAuthenticationActivity) {
            //Send tracking event
            val bundle = Bundle().apply {
                errorCode?.let{ putString("ErrorCode", it) }
                putString("ResponseType", responseType)
                fieldName?.let { putString("FieldName", it.take(99)) }
            }
            activity.sendTrackingEvent?.invoke(action, bundle)
        }
    }

    /**
     * Parses with "yyyy-MM-dd hh:mm:ss" and reformats as "MM/dd/yyyy", using the default locale
     * and time zone. For example, "1975-11-30 10:00:00" becomes "11/30/1975". The input starts out
     * as the result, so a failed parse returns it as is.
     */
    private fun formatDate(dateOfBirth: String?): String? {
        var sDate: String? = dateOfBirth
        dateOfBirth?.let {
            try {
                val date: Date? = SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(dateOfBirth)
                val dateFormat: DateFormat = SimpleDateFormat("MM/dd/yyyy")
                if (date != null) {
                    sDate = dateFormat.format(date)
                }
            } catch (e: Throwable) {
                //Unparseable dates are returned unchanged
            }
        }
        return sDate
    }

    //Use this method if some advanced custom rendering functionality is needed for individual field
    override fun getComposeFunction(field: ProcessedRegField?): (@Composable () -> Unit)? {
        // Returns an empty composable, never null, so every field gets a function that draws
        // nothing.
        return {}
    }
}
