/*
 * Fixed set of home apps, each with a display title; declaration order is the order of entries.
 */
package wbmd.mobile.dialer.ui.screens.main

enum class HomeApp(val title: String) {
    DIALER(title = "Dialer"),
    SCRIBE(title = "Scribe"),
    CONTACTS(title = "Contacts")
}
