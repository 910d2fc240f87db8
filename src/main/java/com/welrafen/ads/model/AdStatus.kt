/*
 * Possible states of an ad's loading, from none to loaded or failed.
 */
package com.welrafen.ads.model

enum class AdStatus {
    none, needsLoading, loading, loaded, failed
}
