/*
 * Supplies two cookie strings, read only, to article code.
 */
package wbmd.mobile.nativearticles.api.providers

interface AuthProvider {
    val cookies: String
    val viafouraSessionCookie: String
}
