/*
 * Formats an installed version as "v" plus the number (2.5 gives "v2.5"), or the placeholder when
 * it is zero or below.
 */
package com.raltelor.android.activity.update

import kotlin.jvm.JvmStatic

object DrugVersionLabel {
    private const val PLACEHOLDER = "Downloading..."

    @JvmStatic
    fun format(installedVersion: Float): String {
        return if (installedVersion > 0f) "v${installedVersion}" else PLACEHOLDER
    }
}
