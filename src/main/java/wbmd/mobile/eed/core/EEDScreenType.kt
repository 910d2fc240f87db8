/*
 * Screens that can host configured views, each paired with its JSON name.
 */
package wbmd.mobile.eed.core

enum class EEDScreenType(val jsonValue: String) {
    SEARCH("search"),
    DRUG_TOC("drugTOC"),
    HOME_FEED("homeFeed"),
    QUIZ("quiz")
}
