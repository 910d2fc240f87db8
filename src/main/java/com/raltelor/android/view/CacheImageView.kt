package com.raltelor.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import coil.dispose
import coil.load

/**
 * An image view that shows the picture at an address (loaded and cached by the app's image
 * loader), its placeholder until then. Written from its callers (the old home's carousel and the
 * news list's logos).
 */
class CacheImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    @JvmOverloads
    fun configure(url: String?, placeholder: Int, fadeIn: Boolean = true) {
        load(url) {
            placeholder(placeholder)
            error(placeholder)
            crossfade(fadeIn)
        }
    }

    /** Stops a load under way and clears the picture, for a recycled row. */
    fun reset() {
        dispose()
        setImageDrawable(null)
    }
}
