/*
 * Marker interface with no members; ActionInput implements it.
 */
package wbmd.mobile.eed.core

interface EEDAction
