/*
 * Contract for passing error text to a host Firebase error logger.
 */
package wbmd.mobile.docscribe.delegates

interface FirebaseDelegate {
    fun logFirebaseError(error: String)
}
