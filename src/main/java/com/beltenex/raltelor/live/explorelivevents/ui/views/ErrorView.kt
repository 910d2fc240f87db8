/*
 * Shows an error state: an inflated layout holds an image and a message, and setError copies both
 * from an Error, then requests a new layout and a redraw.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.beltenex.raltelor.live.explorelivevents.databinding.ViewErrorBinding
import com.beltenex.raltelor.live.explorelivevents.ui.common.Error

internal class ErrorView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet), CustomView {
    private val binding: ViewErrorBinding = ViewErrorBinding.inflate(
        layoutInflater,
        this,
        true
    )

    fun setError(error: Error) {
        binding.ivShutterstock
            .setImageDrawable(error.errorImage)
        binding.message.text = error.message
        requestLayout()
        invalidate()
    }

    /**
     * A getter rather than a stored field, so the binding initializer above can use it before
     * later fields exist.
     */
    override val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(context)

}
