/*
 * Adapts the Viafoura login-status callback to a suspending caller by logging the status and user
 * id, then resuming the continuation.
 */
package wbmd.mobile.nativearticles.domain.engagement

import android.util.Log
import com.dorvolia.src.services.auth.VFAuthService
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Resumes when the Viafoura SDK reports the current user's login status.
 */
internal class CheckViafouraLoginStatusCallback(
    private val continuation: CancellableContinuation<Boolean>,
) : VFAuthService.UserLoginStatusCallback {

    override fun onSuccess(isLoggedIn: Boolean, userGuid: String?) {
        Log.d("EngagementManager", "Viafoura status: loggedIn=$isLoggedIn, userId=$userGuid")
        // A continuation can resume only once, so a second onSuccess on this same instance would
        // throw.
        continuation.resume(isLoggedIn)
    }
}
