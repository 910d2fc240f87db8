package com.raltelor.android.util.tooltip

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.raltelor.android.R
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonSizeSpec

/**
 * Each tooltip's View is reached through a posted block, so any call on a View may return before
 * its tooltip exists.
 */
object ToolTipUtil {
    /**
     * This method places a tooltip over the anchor view based on the information provided
     * @param info The data class containing the information about the tooltip
     * @param onDisplayed The callback that is called when the tooltip is displayed upon an anchor
     * @param onDismiss The callback that is called when the tooltip is dismissed
     * @return A lambda that dismisses the tooltip. Useful when the tooltip needs to be dismissed from outside the tooltip
     */
    fun View.showToolTip(
        info: ToolTipInfo,
        onDisplayed: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ): () -> Unit {
        // Assigned only inside the posted block, so it stays null until that block runs on the UI
        // thread.
        var balloon: Balloon? = null
        this.post {
            balloon = with(this.context) {
                val builder =
                    getBuilder(
                        this,
                        textGravity = info.textGravity
                    ).setText(info.msg)
                        .also {
                            // These per-tooltip colors are set after the defaults from getBuilder
                            // and replace them; a null value keeps the default.
                            info.backgroundColor?.let { bg ->
                                it.setBackgroundColor(bg)
                            }
                            info.textColor?.let { textColor ->
                                it.setTextColor(textColor)
                            }
                            it.setArrowColorMatchBalloon(true)
                            it.setTextIsHtml(info.isHtml)
                            onDismiss?.let { onDismiss ->
                                it.setOnBalloonDismissListener {
                                    onDismiss()
                                }
                            }
                        }
                builder.build()
            }
            balloon?.showAlign(info.align, this)
            // Called straight after showAlign, not from a display callback of the balloon.
            onDisplayed?.let { onDisplaying -> onDisplaying() }
        }
        // The dismiss is posted as well, behind the show on the same view's queue, so a dismiss
        // requested before the show has run still finds the balloon.
        return { this.post { balloon?.dismiss() } }
    }

    /**
     * This method builds a Compose tooltip for the given anchor compose view
     * @return Always true
     */
    @Composable
    fun showToolTip(
        text: String,
        anchor: @Composable () -> Unit,
        context: Context
    ): Boolean {
        val builder =
            getBuilder(context, isComposable = true)

        com.skydoves.balloon.compose.Balloon(
            modifier = Modifier.fillMaxWidth(),
            builder = builder,
            balloonContent = {
                Text(text, color = Color.White)
            }
        ) { balloonWindow ->
            anchor()
            // Always aligned to the bottom; the View overload uses info.align instead.
            balloonWindow.showAlignBottom()
        }
        return true
    }


    private fun getBuilder(
        context: Context,
        isComposable: Boolean = false,
        textGravity: Int = Gravity.CENTER
    ): Balloon.Builder {
        return Balloon.Builder(context).apply {
            setArrowSize(10)
            setWidth(BalloonSizeSpec.WRAP)
            setHeight(BalloonSizeSpec.WRAP)
            setPadding(8)
            setIsComposableContent(isComposable)
            setBackgroundColor(context.getColor(R.color.tooltip_background))
            setTextColor(context.getColor(R.color.tooltip_text))
            setTextSize(14f)
            setTextTypeface(FontWeight.SemiBold.weight)
            setTextGravity(textGravity)
            setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            setDismissWhenTouchOutside(true)
            setFocusable(false)
            // 0.5 puts the arrow at the middle; with ALIGN_ANCHOR that position is taken against
            // the anchor rather than the balloon.
            setArrowPosition(0.5f)
        }
    }
}
