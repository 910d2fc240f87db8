/*
 * Declares a bare annotation with no members or meta-annotations.
 */
package wbmd.mobile.eed.extensions

annotation class PhonePreview
