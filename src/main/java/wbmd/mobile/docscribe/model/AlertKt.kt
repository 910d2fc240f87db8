/*
 * Extension properties safe-cast an Alert to the DxHome or DxEvidence group, yielding null
 * otherwise. JvmName fixes the Java-facing class name.
 */
@file:JvmName("AlertKt")

package wbmd.mobile.docscribe.model

val Alert.dxAlertsOrNull: Alert.DxHome?
    get() {
        return if (this is Alert.DxHome) this else null
    }

val Alert.dxEvidenceAlertsOrNull: Alert.DxEvidence?
    get() {
        return if (this is Alert.DxEvidence) this else null
    }
