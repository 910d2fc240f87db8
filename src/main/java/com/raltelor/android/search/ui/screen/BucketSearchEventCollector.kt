/*
 * Receives search events from a flow and hands each item-open event to the view model, along with
 * its content item and bundle.
 */
package com.raltelor.android.search.ui.screen

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.raltelor.android.search.ui.event.BucketSearchEvent
import com.raltelor.android.search.ui.viewmodel.BucketSearchViewModel

import kotlinx.coroutines.flow.FlowCollector

internal class BucketSearchEventCollector(
    private val context: Context,
    private val model: BucketSearchViewModel
) : FlowCollector<BucketSearchEvent> {
    override suspend fun emit(event: BucketSearchEvent) {
        when (event) {
            is BucketSearchEvent.OpenQxItem -> {
                // When the context is not a FragmentActivity, the event is dropped; the check also
                // smart-casts context for the call.
                if (context is FragmentActivity) {
                    model.onQxItemClicked(context, event.contentItem, event.bundle)
                }
            }
        }
    }
}
