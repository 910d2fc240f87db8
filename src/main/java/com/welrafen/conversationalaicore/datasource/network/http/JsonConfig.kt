package com.welrafen.conversationalaicore.datasource.network.http

import kotlinx.serialization.json.Json

/**
 * The one Json used for every request and response body and every SSE frame. Unknown keys are
 * skipped and nulls are left out, so server additions never break decoding.
 */
internal val jsonConfig: Json = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
    isLenient = true
    coerceInputValues = true
    encodeDefaults = true
}
