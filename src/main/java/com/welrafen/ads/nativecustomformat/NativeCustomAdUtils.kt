/*
 * Helpers for native ad views. One turns a link's text into a single clickable span that reports
 * taps back to the custom format ad. The other two build rounded-rectangle backgrounds: one with a
 * border stroke and one with a plain fill.
 */
package com.welrafen.ads.nativecustomformat

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.welrafen.ads.IAdParams
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLink

internal class NativeCustomAdUtils {
    companion object {
        fun setClickableSpanForLinks(
            context: Context,
            textView: TextView,
            additionalLink: WBMDAdsAdditionalLink,
            colorLink: Int,
            nativeAdFormatSupport: WBMDCustomNativeAdFormatSupport,
            analyticsMlink: String? = null,
            adParams: IAdParams? = null
        ) {
            val text: Spannable = SpannableString(additionalLink.linkText)
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // A tap is forwarded only when the support object has both an asset click key
                    // and an ad. performClick is called with that asset name, and otherwise the
                    // tap does nothing.
                    nativeAdFormatSupport.assetClickKey?.let {
                        nativeAdFormatSupport.nativeCustomFormatAd?.performClick(it)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    // The superclass sets the link colour and underline. Overriding the colour
                    // afterwards keeps the underline but draws the text in colorLink.
                    super.updateDrawState(ds)
                    ds.color = colorLink
                }
            }
            // The span covers the whole link text. EXCLUSIVE_EXCLUSIVE means text inserted at
            // either edge later is not clickable.
            text.setSpan(clickableSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Without LinkMovementMethod the TextView does not dispatch taps to the ClickableSpan,
            // so onClick would never run.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.text = text
        }

        fun drawableWithBorder(backgroundColor: Int, cornerRadius: Float, strokeWidth: Int, strokeColor: Int): Drawable {
            // The eight values are the x and y radii for each of the four corners, so every corner
            // gets the same rounding.
            val radii = floatArrayOf(
                cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius
            )

            return GradientDrawable().apply {
                cornerRadii = radii
                setStroke(strokeWidth, strokeColor)
                setColor(backgroundColor)
            }
        }

        fun simpleDrawable(cornerRadiusDp: Float, backgroundColor: Int): ShapeDrawable {
            // The radius is handed to RoundRectShape unchanged, with no density conversion. The
            // null inset and inner radii make a filled shape with no hole.
            val shape: Shape = RoundRectShape(floatArrayOf(cornerRadiusDp, cornerRadiusDp, cornerRadiusDp, cornerRadiusDp, cornerRadiusDp, cornerRadiusDp, cornerRadiusDp, cornerRadiusDp), null, null)
            return ShapeDrawable(shape).apply {
                paint.color = backgroundColor
            }
        }
    }
}
