/*
 * Turns the callback-based cookie login of VFAuthService into a suspended result: each callback
 * resumes the held continuation, with true on success and false on error, so the waiting coroutine
 * learns whether authentication worked. On error it first logs the network error through the
 * manager and shows a failure toast, so the user sees the failure even though the caller only gets
 * a boolean.
 */
package wbmd.mobile.nativearticles.domain.engagement

import android.util.Log
import com.dorvolia.src.model.network.authentication.cookieLogin.CookieLoginResponse
import com.dorvolia.src.model.network.error.NetworkError
import com.dorvolia.src.services.auth.VFAuthService
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import wbmd.mobile.nativearticles.R
import wbmd.mobile.nativearticles.domain.toast.ArticleResourceToastMessage
import wbmd.mobile.nativearticles.domain.toast.ArticleToast

/**
 * Callback for performCookieLogin.
 */
internal class PerformCookieLoginCallback(
    private val continuation: kotlinx.coroutines.CancellableContinuation<Boolean>,
    private val manager: EngagementManager,
) : VFAuthService.CookieLoginCallback {
    override fun onError(error: NetworkError) {
        manager.logNetworkError("Viafoura authentication failed", error)
        manager.toastManager.show(
            ArticleToast(
                ArticleResourceToastMessage(R.string.article_viafoura_auth_failed),
            ),
        )
        // Resumes with false instead of an exception, so a failed login reaches the caller as a
        // normal return value.
        continuation.resume(false)
    }

    override fun onSuccess(response: CookieLoginResponse) {
        Log.d("EngagementManager", "Viafoura authentication successful")
        continuation.resume(true)
    }
}
