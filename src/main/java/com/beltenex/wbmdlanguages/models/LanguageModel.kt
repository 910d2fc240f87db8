/*
 * Holds one language name and whether it is currently selected; both fields are mutable.
 */
package com.beltenex.wbmdlanguages.models

data class LanguageModel(var language: String, var isSelected: Boolean)
