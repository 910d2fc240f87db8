package com.raltelor.android.analytics.remoteconfig.reference

/**
 * One criterion of a remote-config URL setting: the conditions on the user it applies to (a
 * [Condition.key] such as "profession_id" and the values that match, or that do not when
 * [Condition.inverse]). Written from its caller (UrlConfigManager).
 */
data class FeatureConfigCriteriaModel(val conditions: List<Condition> = emptyList()) {
    data class Condition(val key: String = "", val inverse: Boolean = false, val value: List<String> = emptyList())
}
