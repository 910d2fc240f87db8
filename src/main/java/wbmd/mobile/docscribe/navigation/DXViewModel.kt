/*
 * Declares DXViewModel, an interface with no members.
 */
package wbmd.mobile.docscribe.navigation

interface DXViewModel
