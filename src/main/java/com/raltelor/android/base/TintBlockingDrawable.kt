/*
 * Wraps a drawable so that setTint and setTintList calls on the wrapper are swallowed and never
 * reach the wrapped drawable.
 */
package com.raltelor.android.base

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

private class TintBlockingDrawable(drawable: Drawable) : DrawableWrapper(drawable) {

    override fun setTint(tintColor: Int) {
        // Do nothing
    }

    override fun setTintList(tint: ColorStateList?) {
    }
}
