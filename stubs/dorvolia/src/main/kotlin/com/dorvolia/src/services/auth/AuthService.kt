// Stand-in for the live-comments SDK's auth service (not served by the registry): a cookie login
// marks the user signed in for this process; no server is called.
package com.dorvolia.src.services.auth

import com.dorvolia.src.model.local.UserLoginStatus
import com.dorvolia.src.model.network.authentication.login.UserResponse
import com.dorvolia.src.model.network.error.NetworkError

class AuthService {

    interface UserLoginStatusCallback {
        fun onSuccess(userLoginStatus: UserLoginStatus)
        fun onError(err: NetworkError)
    }

    interface LoginCallback {
        fun onSuccess(userResponse: UserResponse)
        fun onError(err: NetworkError)
    }

    @Volatile
    private var sessionCookie: String? = null

    fun getUserLoginStatus(callback: UserLoginStatusCallback) {
        callback.onSuccess(UserLoginStatus(sessionCookie != null))
    }

    fun cookieLogin(cookie: String?, siteUuid: String?, callback: LoginCallback) {
        if (cookie.isNullOrBlank()) {
            callback.onError(NetworkError("Missing session cookie", 401, null))
            return
        }
        sessionCookie = cookie
        callback.onSuccess(UserResponse(cookie.hashCode().toString()))
    }
}
