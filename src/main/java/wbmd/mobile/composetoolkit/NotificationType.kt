/*
 * Marker interface with no members, used to classify notification events.
 */
package wbmd.mobile.composetoolkit

interface NotificationType {}
