package wbmd.mobile.docscribe.network

import okhttp3.Interceptor
import okhttp3.Response
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.config.ScribeSessionManager
import wbmd.mobile.docscribe.delegates.FirebaseDelegate

/**
 * Custom implementation of [Interceptor] to add the header attributes
 *
 * @property scribePrefs Instance of [ScribePrefs] for reading preferences
 * @property firebaseDelegate Instance of [FirebaseDelegate] for logging into Firebase
 */
class ScribeHeaderInterceptor(
    private val scribePrefs: ScribePrefs,
    private val firebaseDelegate: FirebaseDelegate
) : Interceptor {
    /**
     * Function for adding the header request attributes
     *
     * @param chain Current instance of [Interceptor.Chain]
     * @return [Response]
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // report a missing or empty session token
        if (ScribeSessionManager.sessionToken.isNullOrEmpty()) {
            firebaseDelegate.logFirebaseError("HeaderInterceptor -> sessionToken is empty")
        }

        val request = original.newBuilder()
            .addHeader("Authorization", "Bearer ${ScribeSessionManager.sessionToken.orEmpty()}")
            .addHeader("Content-Type", "application/json")
            .addHeader("Cookie", ScribeSessionManager.cookieHeader)
            .apply {
                scribePrefs.correlationId.takeIf { it.length > 0 }?.let { addHeader("x-correlation-id", it) }
            }
            .build()

        return chain.proceed(request)
    }
}
