/*
 * Declares a marker annotation class with no members or parameters.
 */
package wbmd.mobile.docscribe.utils

annotation class PhonePreview
