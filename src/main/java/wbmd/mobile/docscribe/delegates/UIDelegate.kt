/*
 * Contract for host UI actions: contacting support and opening URLs.
 */
package wbmd.mobile.docscribe.delegates

interface UIDelegate {
    fun onContactSupport()
    fun openUrl(url: String)
}
