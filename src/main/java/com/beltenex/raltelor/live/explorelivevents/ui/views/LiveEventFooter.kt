/*
 * A footer with one button that tells a listener whether the user chose to register or to join.
 * setViewModel binds the button text from the view model. Each click compares that text with the
 * register string to pick the type.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltenex.raltelor.live.explorelivevents.R
import com.beltenex.raltelor.live.explorelivevents.databinding.ViewEventFooterBinding
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnEventJoinButtonClickListener
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.LiveEventViewModel

class LiveEventFooter @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet
) :
    ConstraintLayout(context, attrs),
    CustomView,
    View.OnClickListener {
    private val binding: ViewEventFooterBinding =
        ViewEventFooterBinding.inflate(layoutInflater, this, true)

    private var viewModel: LiveEventViewModel? = null

    private var listener: OnEventJoinButtonClickListener? = null

    init {
        binding.button.setOnClickListener(this)
    }

    fun setViewModel(viewModel: LiveEventViewModel) {
        this.viewModel = viewModel
        binding.buttonText = viewModel.buttonText()
    }

    fun setOnEventJoinButtonClickListener(listener: OnEventJoinButtonClickListener) {
        this.listener = listener
    }

    // A getter so the binding initializer can call it before later fields exist.
    override val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(context)

    override fun onClick(v: View?) {
        if (v?.id == R.id.button) {
            // The view model's button text decides the type: text equal to the register string
            // gives REGISTER, and anything else, including having no view model, gives JOIN.
            if (viewModel?.buttonText()?.get() == context.getString(R.string.register)) {
                // A missing listener throws rather than ignoring the click, and the message names
                // the context that should have supplied it.
                listener?.onEventJoinClick(TYPE.REGISTER)
                    ?: run {
                        throw RuntimeException(
                            "$context must implement OnEventJoinButtonClickListener"
                        )
                    }
            } else {
                listener?.onEventJoinClick(TYPE.JOIN)
                    ?: run {
                        throw RuntimeException(
                            "$context must implement OnEventJoinButtonClickListener"
                        )
                    }
            }
        }
    }

    // The two actions passed to OnEventJoinButtonClickListener.
    enum class TYPE {
        REGISTER,
        JOIN
    }
}
