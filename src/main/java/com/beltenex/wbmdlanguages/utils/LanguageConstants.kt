/*
 * Shared constants: an integer request code and a string key for the chosen language.
 */
package com.beltenex.wbmdlanguages.utils

class LanguageConstants{
    companion object {
        const val LANGUAGE_REQUEST_CODE = 100
        const val SETTINGS_LANGUAGE_SELECTED = "language selection"
    }


}
