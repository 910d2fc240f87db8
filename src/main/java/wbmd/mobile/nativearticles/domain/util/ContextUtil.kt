/*
 * Reports whether the context's current configuration has night mode on, by masking its uiMode
 * bits.
 */
package wbmd.mobile.nativearticles.domain.util

import android.content.Context
import android.content.res.Configuration

internal fun Context.isDarkMode(): Boolean {
    val uiMode = resources.configuration.uiMode
    return (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
