/*
 * Holds the settings list, defaulting to the view model's shared items.
 */
package wbmd.mobile.docscribe.ui.settings

data class SettingsState(val listItems: List<Pair<Int, String>> = SettingsViewModel.items) {

}
