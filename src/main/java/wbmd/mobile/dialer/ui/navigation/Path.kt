/*
 * Declares three screen identifiers as plain enum constants with no attached data.
 */
package wbmd.mobile.dialer.ui.navigation

enum class Path {
    CreateNumberScreen,
    EditOrAddNumberScreen,
    ConfirmationScreen
}
