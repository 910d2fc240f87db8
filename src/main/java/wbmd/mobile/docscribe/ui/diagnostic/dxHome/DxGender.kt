/*
 * Pairs each gender option with a lowercase text value; NONE's is empty.
 */
package wbmd.mobile.docscribe.ui.diagnostic.dxHome

enum class DxGender(val value: String) {
    MALE("male"),
    FEMALE("female"),
    NONE("");
}
