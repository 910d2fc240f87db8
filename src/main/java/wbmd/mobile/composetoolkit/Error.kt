/*
 * Marker interface with no members, for types that represent errors.
 */
package wbmd.mobile.composetoolkit

interface Error
