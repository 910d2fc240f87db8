/*
 * Holds a history item's error message and code, both optional and null by default.
 */
package com.welrafen.conversationalaicore.datasource.provider.models

data class HistoryItemError(val message: String? = null, val code: String? = null)
