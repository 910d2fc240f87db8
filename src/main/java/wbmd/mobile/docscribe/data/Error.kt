/*
 * Sealed root for the error types; in this package it shadows kotlin.Error.
 */
package wbmd.mobile.docscribe.data

sealed interface Error
