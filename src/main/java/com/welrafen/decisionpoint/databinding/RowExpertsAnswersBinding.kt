/*
 * Wraps an inflated row_experts_answers view as a ViewBinding: inflate creates the view and hands
 * it to bind, which only stores it as the root.
 */
package com.welrafen.decisionpoint.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.welrafen.decisionpoint.R

/** Binds row_experts_answers (stands for the generated binding, which the first commit lacks). */
class RowExpertsAnswersBinding private constructor(private val rootView: View) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): RowExpertsAnswersBinding {
            // Passing parent without attaching lets the parent's layout params apply to the root,
            // while attaching is left to the step below.
            val root = inflater.inflate(R.layout.row_experts_answers, parent, false)
            if (attachToParent) {
                // When attachToParent is true but parent is null, the view stays detached.
                parent?.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): RowExpertsAnswersBinding = RowExpertsAnswersBinding(root)
    }
}
