package wbmd.mobile.composetoolkit.navigation

/**
 * Marker interface for typed navigation destinations.
 */
interface Destination
