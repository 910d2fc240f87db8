/*
 * Turns on forced dark rendering for a WebView when the system is in night mode and the WebView
 * supports FORCE_DARK. Otherwise its settings stay unchanged.
 */
package wbmd.mobile.docscribe.extensions

import android.content.Context
import android.content.res.Configuration
import android.webkit.WebView

import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

fun WebView.setDarkMode(context: Context) {
    // Only the night bits of uiMode are kept. The !! throws if resources or configuration is null.
    when (context.resources?.configuration?.uiMode!!.and(Configuration.UI_MODE_NIGHT_MASK)) {
        Configuration.UI_MODE_NIGHT_YES -> {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(this.settings, WebSettingsCompat.FORCE_DARK_ON)
            }
        }
        Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {}
    }
}
