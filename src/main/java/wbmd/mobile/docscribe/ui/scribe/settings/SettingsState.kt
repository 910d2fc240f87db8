/*
 * Holds settings items as pairs; listItems exposes the same list unchanged.
 */
package wbmd.mobile.docscribe.ui.scribe.settings

data class SettingsState(
    val items: List<Pair<Int, String>>,
) {
    val listItems: List<Pair<Int, String>> = items

}
