/*
 * Turns the disposal of a composition effect into a Dispose event for the view model, reporting
 * whether the host activity is being recreated.
 */
package com.raltelor.android.drugs.details.views

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.DisposableEffectResult

import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollContract
import com.raltelor.android.drugs.details.viewmodels.DrugDetailsInfiniteScrollViewModel

/**
 * Notify the [DrugDetailsInfiniteScrollViewModel] when the screen disappears.
 * [DrugDetailsInfiniteScrollContract.Event.Dispose] carries `true` whenever [context]
 * is an [Activity] and [android.app.Activity.isChangingConfigurations] is `true`.
 */
internal class DrugSectionScreenDisposable(
    private val context: Context,
    private val viewModel: DrugDetailsInfiniteScrollViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        val activity = context as? Activity
        // A non-Activity context gives a null activity, so comparing with true yields false rather
        // than a null flag.
        val isConfigurationChange = activity?.isChangingConfigurations == true
        viewModel.processEvents(
            DrugDetailsInfiniteScrollContract.Event.Dispose(isConfigurationChange),
        )
    }
}
