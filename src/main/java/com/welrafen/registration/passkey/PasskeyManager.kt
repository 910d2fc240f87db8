/*
 * Runs passkey registration and sign-in for an Activity by combining server requests with the
 * Android Credential Manager. Each flow makes a start request that fetches WebAuthn options for an
 * email. Those options are serialized to JSON and passed to Credential Manager, and the
 * authenticator's JSON goes back in a finish request together with the channel, workflow, client
 * and scode values. Every outcome, whether a server error, missing options, a cancellation or an
 * exception, reaches the caller only through the onResult callback as Loading, Success or Failure.
 * checkFeatureAvailable is a separate probe of strong biometric support, and neither flow calls
 * it.
 */
package com.welrafen.registration.passkey

import android.app.Activity
import androidx.biometric.BiometricManager
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.CreateCredentialCancellationException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialCancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.passkey.PublicKeyCredentialCreationOptionsDataModel
import wbmd.mobile.sso.shared.api.model.passkey.PublicKeyCredentialRequestOptionsDataModel
import wbmd.mobile.sso.shared.api.request.PasskeyAuthenticateRequest
import wbmd.mobile.sso.shared.api.request.PasskeyRegisterRequest

/**
 * Holds the Activity that serves as the context for the biometric check and for both Credential
 * Manager calls, which show their system prompts from it.
 */
class PasskeyManager(private val activity: Activity) {

    private val TAG = "Passkey ->"

    /**
     * Created on first use and then shared by createPasskey and getSavedCredentials, so
     * constructing the manager does not touch the credential service.
     */
    private val credentialManager by lazy { CredentialManager.create(activity) }


    /**
     * Maps the strong-biometric check to three states. BIOMETRIC_SUCCESS gives AVAILABLE, no
     * enrolled biometrics gives NONE_ENROLLED, and every other code, including any code the when
     * does not list, leaves the UNAVAILABLE default.
     */
    fun checkFeatureAvailable(): PasskeyFeatureStatus {
        var result = PasskeyFeatureStatus.UNAVAILABLE
        val manager = BiometricManager.from(activity)
        // Only strong biometrics are tested; device credentials such as a PIN are not part of this
        // check.
        when (manager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        )) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                result = PasskeyFeatureStatus.AVAILABLE
            }

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                result = PasskeyFeatureStatus.NONE_ENROLLED
            }

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                result = PasskeyFeatureStatus.UNAVAILABLE
            }

            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                result = PasskeyFeatureStatus.UNAVAILABLE
            }

            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> {
                result = PasskeyFeatureStatus.UNAVAILABLE
            }
        }

        return result
    }

    /**
     * GENERATE_PASSKEY
     */
    suspend fun generatePasskey(
        email: String,
        channel: String,
        workflow: String,
        client: String,
        scode: String,
        onResult: (PassKeyResult) -> Unit
    ) {

        // A single request instance is used for both steps: passkeyRegister here and
        // passkeyRegisterFinish below.
        val request = PasskeyRegisterRequest()
        // Every LOADING status, from this request and from the finish request, is forwarded to the
        // caller as Loading.
        request.passkeyRegister(email = email) { response ->
            when (response.status) {
                ApiResponseStatus.LOADING -> {
                    onResult.invoke(PassKeyResult.Loading)
                }

                ApiResponseStatus.SUCCESS -> {
                    // createPasskey is a suspending call that drives system UI, so it runs inside
                    // a coroutine launched on the main dispatcher rather than directly in this
                    // callback.
                    GlobalScope.launch(Dispatchers.Main) {

                        try {
                            // The server reports success in the body with code 1. Any other code,
                            // or null data or code, becomes a Failure carrying the server's code
                            // and message; for example, code 0 with a null message gives
                            // Failure(0, "UNKNOWN ERROR").
                            if (response.data?.code != 1) {
                                handleErrorState(
                                    code = response.data?.code,
                                    message = response.data?.message,
                                    onResult = onResult
                                )
                                return@launch
                            }

                            // Missing data, a missing request or missing creation options all fall
                            // into the run block, which reports a Failure with no code and leaves
                            // the coroutine.
                            val dataModel =
                                response.data?.request?.publicKeyCredentialCreationOptionsData
                                    ?: run {
                                        handleErrorState(
                                            message = "No create options available.",
                                            onResult = onResult
                                        )
                                        return@launch
                                    }

                            // The creation options are re-encoded with their own serializer into
                            // the JSON string that CreatePublicKeyCredentialRequest takes.
                            val passKeyRequest = Json.encodeToString(
                                PublicKeyCredentialCreationOptionsDataModel.serializer(),
                                dataModel
                            )

                            // A user cancellation (null response) stops the flow here with code
                            // 2, before the finish call.
                            val passResponse = createPasskey(requestJson = passKeyRequest)

                            if (passResponse?.registrationResponseJson == null) {
                                handleErrorState(
                                    code = PasskeyErrorConstant.USER_CANCELLED,
                                    message = "User has cancelled the passkey creation.",
                                    onResult = onResult
                                )
                                return@launch
                            }

                            val requestFinish = passResponse?.registrationResponseJson ?: ""

                            // Second step of registration: the authenticator's registration JSON
                            // goes back to the server, along with the session fields.
                            request.passkeyRegisterFinish(
                                channel = channel,
                                workflow = workflow,
                                client = client,
                                scode = scode,
                                registrationResponseJson = requestFinish
                            ) { responseFinish ->

                                try {
                                    // Exceptions raised while handling the finish response,
                                    // including any thrown by onResult itself, are caught below
                                    // and become a Failure carrying the exception message.
                                    when (responseFinish.status) {
                                        ApiResponseStatus.LOADING -> onResult.invoke(
                                            PassKeyResult.Loading
                                        )

                                        ApiResponseStatus.SUCCESS -> onResult.invoke(
                                            PassKeyResult.Success(
                                                responseFinish.data
                                            )
                                        )

                                        // The error message from the server's body takes
                                        // precedence over the response-level message; if both are
                                        // null, handleErrorState substitutes UNKNOWN ERROR.
                                        ApiResponseStatus.ERROR -> handleErrorState(
                                            message = responseFinish.data?.error?.errorMessage
                                                ?: responseFinish.message, onResult = onResult
                                        )
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    handleErrorState(message = e.message, onResult = onResult)
                                }
                            }

                        } catch (e: Exception) {
                            // This catch covers the whole coroutine body, including a
                            // non-cancellation error rethrown by createPasskey or a failed
                            // response cast. Those failures therefore arrive as a Failure with no
                            // code.
                            e.printStackTrace()
                            handleErrorState(message = e.message, onResult = onResult)
                        }
                    }
                }

                // A failed start request ends the flow before any coroutine is launched or any
                // credential prompt is shown.
                ApiResponseStatus.ERROR -> handleErrorState(
                    message = response.message,
                    onResult = onResult
                )
            }
        }
    }

    /**
     * Returns null when the user cancels; any other CreateCredentialException is rethrown to the
     * caller's catch. A response of another type fails the cast, and that exception reaches the
     * caller's catch.
     */
    internal suspend fun createPasskey(requestJson: String): CreatePublicKeyCredentialResponse? {
        // Stays null unless createCredential returns normally, so the cancellation path falls
        // through and returns null.
        var result: CreatePublicKeyCredentialResponse? = null
        val request = CreatePublicKeyCredentialRequest(
            requestJson = requestJson,
            preferImmediatelyAvailableCredentials = true
        )
        try {
            result = credentialManager.createCredential(
                context = activity,
                request = request
            ) as CreatePublicKeyCredentialResponse
        } catch (e: CreateCredentialException) {
            e.printStackTrace()
            if (e !is CreateCredentialCancellationException) throw e
        }
        return result
    }

    /**
     * Fonction qui va initier l'authentification par cle
     */
    suspend fun authenticatePasskey(
        email: String,
        channel: String,
        workflow: String,
        client: String,
        scode: String,
        onResult: (PassKeyResult) -> Unit
    ) {
        // As in registration, a single PasskeyAuthenticateRequest instance carries both the start
        // and the finish call.
        val request = PasskeyAuthenticateRequest()
        request.passkeyAuthenticate(email = email) { response ->
            when (response.status) {
                ApiResponseStatus.LOADING -> {
                    onResult.invoke(PassKeyResult.Loading)
                }

                ApiResponseStatus.SUCCESS -> {

                    GlobalScope.launch(Dispatchers.Main) {
                        try {
                            // Uses the same code-1 success gate as registration: any other code,
                            // or null data, becomes a Failure with the server's code and message.
                            if (response.data?.code != 1) {
                                handleErrorState(
                                    code = response.data?.code,
                                    message = response.data?.message,
                                    onResult = onResult
                                )
                                return@launch
                            }

                            // As in registration, missing request options are reported to
                            // onResult with a fixed message.
                            val dataModel = response.data?.request?.publicKeyCredentialRequestOptionsData
                                ?: run {
                                    handleErrorState(
                                        message = "Public key credentials are not available.",
                                        onResult = onResult
                                    )
                                    return@launch
                                }

                            // The request options are encoded into the JSON that
                            // getSavedCredentials wraps in a GetPublicKeyCredentialOption.
                            val passKeyRequest = Json.encodeToString(
                                PublicKeyCredentialRequestOptionsDataModel.serializer(),
                                dataModel
                            )
                            // Only a user cancellation inside getSavedCredentials arrives here
                            // as null and is reported with code 2; other failures reach the catch.
                            val passResponse = getSavedCredentials(requestJson = passKeyRequest)
                            if (passResponse == null) {
                                handleErrorState(
                                    code = PasskeyErrorConstant.USER_CANCELLED,
                                    message = "User has cancelled the authentication.",
                                    onResult = onResult
                                )
                                return@launch
                            }

                            // The string returned by getSavedCredentials is sent unchanged as
                            // authenticateResponseJson.
                            val requestFinish = passResponse
                            request.passkeyAuthenticateFinish(
                                channel = channel,
                                workflow = workflow,
                                client = client,
                                scode = scode,
                                authenticateResponseJson = requestFinish
                            ) { responseFinish ->
                                try {
                                    // Any exception thrown here, including one from onResult, is
                                    // turned into a Failure by the catch below.
                                    when (responseFinish.status) {
                                        ApiResponseStatus.LOADING -> onResult.invoke(
                                            PassKeyResult.Loading
                                        )

                                        ApiResponseStatus.SUCCESS -> onResult.invoke(
                                            PassKeyResult.Success(
                                                responseFinish.data
                                            )
                                        )

                                        // Uses the same message precedence as the registration
                                        // finish step: the body's error message first, then the
                                        // response message.
                                        ApiResponseStatus.ERROR -> handleErrorState(
                                            message = responseFinish.data?.error?.errorMessage
                                                ?: responseFinish.message,
                                            onResult = onResult
                                        )
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    handleErrorState(message = e.message, onResult = onResult)
                                }
                            }

                        } catch (e: Exception) {
                            // Catches exceptions from getCredential other than cancellation and
                            // reports them as a Failure with no code.
                            e.printStackTrace()
                            handleErrorState(message = e.message, onResult = onResult)
                        }
                    }
                }

                // A failed start request reports its message with no code, and no credential
                // prompt is shown.
                ApiResponseStatus.ERROR -> {
                    handleErrorState(
                        message = response.message,
                        onResult = onResult
                    )
                }
            }
        }
    }

    /**
     * Acts as the single path for all failures. The code stays null unless a caller passes one,
     * and a null message becomes the literal UNKNOWN ERROR.
     */
    internal fun handleErrorState(
        code: Int? = null,
        message: String?,
        onResult: (PassKeyResult) -> Unit
    ) {
        onResult.invoke(PassKeyResult.Failure(code, message ?: "UNKNOWN ERROR"))
    }


    /**
     * Fonction qui est utilisee pour recuperer les credentials de l'utilisateur pour l'authentification
     */
    internal suspend fun getSavedCredentials(requestJson: String): String? {
        // Only one option is offered, a public key option built from the server's request JSON.
        val getPublicKeyCredentialOption =
            GetPublicKeyCredentialOption(requestJson = requestJson)
        val getCredRequest = GetCredentialRequest(listOf(getPublicKeyCredentialOption))
        // A user cancellation from getCredential returns null; any other exception propagates.
        val result: GetCredentialResponse = try {
            // Any exception other than GetCredentialCancellationException is not caught here and
            // propagates to the catch in authenticatePasskey.
            credentialManager.getCredential(
                context = activity,
                request = getCredRequest
            )
        } catch (e: GetCredentialCancellationException) {
            e.printStackTrace()
            return null
        }

        // The result depends on the credential type. A PublicKeyCredential yields its
        // authenticationResponseJson, a CustomCredential yields the text form of its data Bundle,
        // and any type not listed falls through to the null below.
        when (val credential = result.credential) {
            is PublicKeyCredential -> {
                return credential.authenticationResponseJson
            }

            is PasswordCredential -> {
                val username = credential.id
                val password = credential.password
                return "Got Password - User:$username Password: $password"
            }

            is CustomCredential -> {
                return credential.data.toString()
            }

            else -> {}
        }
        // authenticatePasskey treats this null exactly like a cancellation and reports it with the
        // USER_CANCELLED code.
        return null
    }


}
