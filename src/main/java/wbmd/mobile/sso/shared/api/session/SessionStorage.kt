/*
 * putString takes a nullable value, and getString may answer null.
 */
package wbmd.mobile.sso.shared.api.session

/**
 * Key-value store behind SessionManager.
 */
interface SessionStorage {
    fun putString(key: String, value: String?)

    fun getString(key: String): String?

    fun clear()
}
