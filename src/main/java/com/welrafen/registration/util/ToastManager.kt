/*
 * Shows custom-styled toasts placed just below the action bar, in success, error and info
 * variants. Each variant has a String overload and a string-resource overload. The resource
 * overload resolves the text with getString and hands it to the String overload, which picks a
 * background drawable and text color for showStyledToast. showStyledToast wraps a padded, centered
 * TextView in a FrameLayout, offsets the toast by the theme's action bar height and shows it at
 * once.
 */
package com.welrafen.registration.util

import android.content.Context
import android.content.res.TypedArray
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.welrafen.registration.R

object ToastManager {

    fun showSuccessToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) {
        showStyledToast(context, message, R.drawable.toast_success_background, R.color.wbmd_reg_toast_text, duration)
    }

    fun showSuccessToast(context: Context, @StringRes messageResId: Int, duration: Int = Toast.LENGTH_SHORT) {
        showSuccessToast(context, context.getString(messageResId), duration)
    }

    fun showErrorToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) {
        showStyledToast(context, message, R.drawable.toast_error_background, R.color.wbmd_reg_toast_error_text, duration)
    }

    fun showErrorToast(context: Context, @StringRes messageResId: Int, duration: Int = Toast.LENGTH_SHORT) {
        showErrorToast(context, context.getString(messageResId), duration)
    }

    fun showInfoToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) {
        showStyledToast(context, message, R.drawable.toast_info_background, R.color.wbmd_reg_toast_text, duration)
    }

    fun showInfoToast(context: Context, @StringRes messageResId: Int, duration: Int = Toast.LENGTH_SHORT) {
        showInfoToast(context, context.getString(messageResId), duration)
    }

    private fun showStyledToast(
        context: Context,
        message: String,
        @DrawableRes backgroundDrawableRes: Int,
        @ColorRes textColorRes: Int,
        duration: Int
    ) {
        val toast = Toast(context)
        toast.setDuration(duration)

        val actionBarHeight = getActionBarHeight(context)
        // The side margins reuse the login field's left/right margin dimension, already converted
        // to pixels.
        val actionBarHorizontalMargin = context.resources.getDimensionPixelSize(R.dimen.wbmd_reg_login_field_margin_lr)

        // FILL_HORIZONTAL stretches the toast across the screen width, and TOP with a y offset of
        // actionBarHeight puts it directly under the action bar; a theme without actionBarSize
        // gives an offset of 0, so the toast sits at the top edge.
        toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.TOP, 0, actionBarHeight)

        val layout = FrameLayout(context)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(actionBarHorizontalMargin, 0, actionBarHorizontalMargin, 0)
        }

        val textView = TextView(context).apply {
            text = message
            setTextColor(ContextCompat.getColor(context, textColorRes))
            background = ContextCompat.getDrawable(context, backgroundDrawableRes)
            // Padding is given in raw pixels, while the 16f text size is read as sp, so only the
            // text scales with screen density.
            setPadding(48, 32, 48, 32)
            textSize = 16f
            gravity = Gravity.CENTER
        }

        layout.addView(textView, params)
        toast.view = layout
        toast.show()
    }

    /**
     * Resolves android.R.attr.actionBarSize from the context's theme and converts it to pixels,
     * falling back to 0 when the attribute is unset; toInt drops any fraction, e.g. 56.5 becomes
     * 56.
     */
    private fun getActionBarHeight(context: Context): Int {
        val styledAttributes: TypedArray = context.theme.obtainStyledAttributes(
            intArrayOf(android.R.attr.actionBarSize)
        )
        val actionBarHeight = styledAttributes.getDimension(0, 0f).toInt()
        // The TypedArray must be recycled only after its value has been read.
        styledAttributes.recycle()
        return actionBarHeight
    }
}
