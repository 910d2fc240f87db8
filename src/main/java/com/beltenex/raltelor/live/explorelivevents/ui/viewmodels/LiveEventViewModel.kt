/*
 * Holds the state for one event screen: the selected event, a data-binding button label, and the
 * URL to open with an optional session cookie. The URL stream starts as loading and changes only
 * when loadEventUrl runs.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.viewmodels

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.domain.common.Resource

import kotlin.Pair

class LiveEventViewModel : ViewModel() {

    private val liveEventUrlObserver = MutableLiveData<Resource<Pair<String,String?>>>()
    private val liveEventObserver = MutableLiveData<LiveEvent>()
    private val buttonField = ObservableField<String>()

    init {
        liveEventUrlObserver.value = Resource.loading("Loading please wait", null)
    }

    fun emitLiveEvent(event: LiveEvent) {
        liveEventObserver.value = event
    }

    fun emitButtonText(text: String) {
        buttonField.set(text)
    }

    fun buttonText() = buttonField

    /**
     * A null url gives an error Resource. Otherwise the result pairs the url with the cookie, for
     * example ("x", null) when no cookie is given. The value is set directly, so this must be
     * called on the main thread.
     */
    fun loadEventUrl(url: String?, medSessionCookie: String? = null) {
        url?.let {
            liveEventUrlObserver.value = Resource.success("Success", Pair(it, medSessionCookie))
        } ?: run {
            liveEventUrlObserver.value = Resource.error("Please provide a url", null)
        }
    }

    fun observeLiveEventUrl() = liveEventUrlObserver
    fun observeLiveEvent() = liveEventObserver
}
