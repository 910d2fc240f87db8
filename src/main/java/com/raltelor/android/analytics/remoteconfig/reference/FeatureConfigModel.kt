package com.raltelor.android.analytics.remoteconfig.reference

/**
 * One feature of a remote-config feature list (the home's tray, "home_carousel_config"): its
 * [type] (e.g. "trayDrug") and its "new" red dot's [indicator]. Written from its callers.
 */
data class FeatureConfigModel(
    val type: String = "",
    val indicator: Indicator = Indicator()
) {
    /** The red dot shows for [ttl] hours from when it is first seen, until [endDate] (ms); both 0: always. */
    data class Indicator(val ttl: Int = 0, val endDate: Long = 0L)
}
