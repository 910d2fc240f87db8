/*
 * Loads the typefaces for ad views from theme attributes when the instance is built, which happens
 * through the companion, a SingletonHolder given the private constructor. Each face resolves its
 * primary attribute's font and uses a default attribute's font when that result is null.
 */
package com.welrafen.ads.utils.adstyle

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.welrafen.ads.R
import com.welrafen.ads.utils.SingletonHolder

class WBMDAdFont private constructor(context: Context) : WBMDAdBaseStyle() {

    companion object : SingletonHolder<WBMDAdFont, Context>(::WBMDAdFont)

    var regular: Typeface = context.toTypeface(R.attr.regular, R.attr.defaultRegular)
    var italicRegular: Typeface = context.toTypeface(R.attr.italicRegular, R.attr.defaultItalicRegular)
    var semiBold: Typeface = context.toTypeface(R.attr.semiBold, R.attr.defaultSemiBold)
    var bold: Typeface = context.toTypeface(R.attr.bold, R.attr.defaultBold)
    var graphicAdButtonFont: Typeface = context.toTypeface(R.attr.graphicAdButtonFont, R.attr.defaultSemiBold)

    /**
     * If the default font is also null, the !! throws a NullPointerException while the object is
     * being built. graphicAdButtonFont uses the same default as semiBold.
     */
    private fun Context.toTypeface(attrFont: Int, defaultAttrFont: Int): Typeface {
        return ResourcesCompat.getFont(this, fontFromAttr(attrFont)) ?:
                ResourcesCompat.getFont(this, fontFromAttr(defaultAttrFont))!!
    }
}
