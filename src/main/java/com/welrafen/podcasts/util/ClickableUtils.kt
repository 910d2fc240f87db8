/*
 * Turns a TextView into one tappable link built from optional ad link data. The whole link text
 * becomes a single clickable span, drawn in a given color with no underline, and a tap records
 * analytics and then opens the exit URL in a browser.
 */
package com.welrafen.podcasts.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.URLUtil
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData

object ClickableUtils {

    /**
     * colorLink is a color resource id, which context.getColor resolves; it is not a color value.
     */
    fun setClickableSpanForLinks(context: Context, textView: TextView, additionalLink: WBMDAdsAnalyticsEventData?,  colorLink: Int, onClickAnalytics: () -> Unit) {
        val linkText: String = additionalLink?.linkText ?: ""
        val ss = SpannableString(linkText)
        val clickableSpanObject: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                if (additionalLink != null) {
                    // Nothing happens, not even analytics, unless exitURL is non-null, non-empty
                    // and passes URLUtil.isValidUrl.
                    if (additionalLink.exitURL != null && additionalLink.exitURL?.count() ?: 0 > 0 && URLUtil.isValidUrl(
                            additionalLink.exitURL
                        )
                    ) {
                        onClickAnalytics.invoke()
                        val launchBrowser = Intent(Intent.ACTION_VIEW)
                        launchBrowser.data = Uri.parse(additionalLink.exitURL)
                        ContextCompat.startActivity(context, launchBrowser, null)
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // The color is set before super because the base span copies linkColor into the
                // paint color, and the underline is turned off afterwards because super turns it
                // on.
                ds.linkColor = context.getColor(colorLink)
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        ss.setSpan(clickableSpanObject, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = ss
    }
}
