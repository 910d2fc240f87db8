/*
 * External search result: no connectivity, or success carrying optional JSON.
 */
package com.raltelor.android.search.data

import org.json.JSONObject

sealed class ExternalSearchOutcome {
    data object NoInternet: ExternalSearchOutcome()
    data class Success(val json: JSONObject?): ExternalSearchOutcome()
}
