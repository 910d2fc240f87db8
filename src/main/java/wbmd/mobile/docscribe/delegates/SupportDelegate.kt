/*
 * Merges five delegate interfaces into one type that implementers satisfy together.
 */
package wbmd.mobile.docscribe.delegates

interface SupportDelegate: AnalyticsDelegate, UIDelegate, TalsanoDelegate, PasskeyResponseDelegate, FirebaseDelegate {
}
