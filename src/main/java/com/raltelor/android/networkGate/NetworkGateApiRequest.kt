/*
 * Immutable request data of content identifiers and types; only url may be null.
 */
package com.raltelor.android.networkGate

data class NetworkGateApiRequest(val scode: String,
                                 val contentId: String,
                                 val contentType: String,
                                 val cmsType: String,
                                 val url: String?)
