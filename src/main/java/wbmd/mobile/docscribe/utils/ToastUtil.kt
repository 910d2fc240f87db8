/*
 * Shows styled toasts: a String extension builds a StyleableToast with an icon, colors, bold 14sp
 * text and rounded corners, and two composable wrappers supply theme colors and icons for error
 * and success messages.
 */
package wbmd.mobile.docscribe.utils

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.ui.commons.toast.StyleableToast

fun String.showToast(
    context: Context,
    duration: Int,
    bgColor: Color,
    textColor: Color,
    icon: Int,
    cornerRadius: Int = 5,
) {
    val toast =
        StyleableToast.Builder(context).iconStart(icon).text(this).textColor(
            textColor.toArgb()
        ).backgroundColor(bgColor.toArgb()).length(duration)
            .solidBackground().textBold().textSize(14f)
            .cornerRadius((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerRadius.toFloat(), context.resources.displayMetrics)).toInt())
            .gravity(Gravity.HORIZONTAL_GRAVITY_MASK or Gravity.BOTTOM)
            .build()
    toast.show()
}

/**
 * This is composable only because it reads Theme.colors, and it shows the toast again on every
 * recomposition that runs it.
 */
@Composable
fun ShowErrorToast(title: String, context: Context, duration: Int) {
    title.showToast(
        context,
        duration,
        Theme.colors.error,
        Theme.colors.surfaceContainer,
        R.drawable.circle_close_toast
    )
}

@Composable
fun ShowSuccessToast(title: String, context: Context, duration: Int) {
    title.showToast(
        context,
        duration,
        Theme.colors.surfaceVariant,
        Theme.colors.surface,
        R.drawable.circle_check
    )
}
