package com.beltenex.raltelor.live.explorelivevents.ui.viewmodels

import android.content.Context
import android.util.Log

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent
import com.beltenex.raltelor.live.explorelivevents.data.models.RegistrationInfo
import com.beltenex.raltelor.live.explorelivevents.domain.common.Resource
import com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetLiveEventByIdUseCase
import com.beltenex.raltelor.live.explorelivevents.domain.usecases.GetRegistrationInfoUseCase
import com.beltenex.raltelor.live.explorelivevents.ui.state.EventPresenceUiState
import com.beltenex.raltelor.live.explorelivevents.ui.state.EventUiState
import com.beltenex.raltelor.live.explorelivevents.util.checkEventJoinCompliance

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest

class RegistrationViewModel(
    private val getRegistrationInfoUseCase: GetRegistrationInfoUseCase,
    private val getLiveEventByIdUseCase: GetLiveEventByIdUseCase
) : ViewModel() {

    private val registrationInfoObserver = MutableLiveData<Resource<RegistrationInfo>>()
    private val registrationToEventObserver = MutableLiveData<Boolean>()
    private val liveEventObserver = MutableLiveData<Resource<LiveEvent>>()
    /**
     * Holds null until setShouldHideBranding is called.
     */
    private val shouldHideBranding = ObservableField<Boolean>()
    val displayLoader = ObservableField<Boolean>()

    /**
     * Starts as Loading until getLiveEventsInfoForAuthenticatedUser or setEventUiState replaces
     * it.
     */
    private val _eventRegistrationUiState: MutableStateFlow<EventUiState> =
        MutableStateFlow(EventUiState.Loading)
    private val _eventPresenceUiState: MutableStateFlow<EventPresenceUiState> =
        MutableStateFlow(EventPresenceUiState.Neutral)

    val eventRegistrationState: StateFlow<EventUiState> = _eventRegistrationUiState.asStateFlow()
    val eventPresenceUiState: StateFlow<EventPresenceUiState> = _eventPresenceUiState

    /**
     * Retrieves registration information for a specific live event.
     *
     * @param liveEventId The unique identifier of the live event.
     * @param joinPreference Optional parameter specifying the user's preferred method of joining the event.
     */
    fun getRegistrationInfo(
        liveEventId: String,
        joinPreference: String? = null,
        eventSource: String? = null,
        tenantId: String? = null,
        uac: String? = null
    ) {
        // Loading is posted before the request so observers see it first. postValue delivers only
        // the last value posted before the main thread runs, so a fast result can replace Loading
        // unseen.
        registrationInfoObserver.postValue(Resource.loading(null, null))
        getRegistrationInfoUseCase.getRegistrationInfo(liveEventId,
            joinPreference,
            eventSource, tenantId, uac,
            onSuccess = {
                registrationInfoObserver.postValue(Resource.success(null, it))
            },
            onError = {
                registrationInfoObserver.postValue(Resource.error(it, null))
            }
        )
    }

    /**
     * Fetch details for a {[LiveEvent]} using the provided eventId
     *
     * @param eventId: The EventId that you wish to fetch
     */
    fun getLiveEvent(context: Context, eventId: String) {
        // Same order as getRegistrationInfo: post Loading first, then the result or the error
        // message.
        liveEventObserver.postValue(Resource.loading(null, null))
        getLiveEventByIdUseCase.getLiveEvent(context, eventId,
            onSuccess = {
                liveEventObserver.postValue(Resource.success(null, it))
            },
            onError = {
                liveEventObserver.postValue(Resource.error(it.message, null))
            }
        )
    }

    /**
     * Fetches the events of the user with the given email and updates the
     * registration state for the event with the given eventId.
     */
    fun getLiveEventsInfoForAuthenticatedUser(eventId: String, email: String) {
        // Runs in viewModelScope, so collection stops when the ViewModel is cleared.
        viewModelScope.launch {
            setEventUiState(EventUiState.Loading)
            val liveEventsFlow = getLiveEventByIdUseCase.getEventsForUser(email)
                .catch {
                    Log.e("eventsInfoForAuthUser", it.toString())
                    setEventUiState(EventUiState.Error("Something went wrong"))
                }

            // collectLatest cancels the block for an older response when a newer one arrives, so
            // only the latest list decides the state. If the flow fails, catch logs the error and
            // sets the Error state.
            liveEventsFlow.collectLatest { liveEventsResponse ->
                val liveEvents = liveEventsResponse.liveEvents

                if (liveEvents.isNotEmpty()) {
                    // A registration is matched on aventriId equal to eventId. The first match is
                    // the one used.
                    val isRegistered = liveEvents.any { it.aventriId == eventId }
                    val liveEvent = liveEvents.find { it.aventriId == eventId }
                    registrationToEventObserver.postValue(isRegistered)
                    if (isRegistered) {
                        liveEvents.find { it.aventriId == eventId }?.let {
                            // A registered event moves to Live only when it passes the join
                            // compliance check. Otherwise it shows as Registered.
                            if (it.checkEventJoinCompliance()) {
                                liveEvent?.let { setEventUiState(EventUiState.Live(it)) }
                            } else {
                                setEventUiState(EventUiState.Registered)
                            }
                        }
                    } else {
                        setEventUiState(EventUiState.NotRegistered)
                    }
                } else {
                    // With an empty list the state becomes NotRegistered and
                    // registrationToEventObserver is not posted.
                    setEventUiState(EventUiState.NotRegistered)
                }

            }
        }
    }

    /**
     * Public, so a caller can overwrite the state the collector set.
     */
    fun setEventUiState(eventRegistrationUiState: EventUiState) {
        _eventRegistrationUiState.value = eventRegistrationUiState
    }

    /**
     * Used to set a flag whether the event branding should be hidden or not
     */
    fun setShouldHideBranding(hide: Boolean) {
        shouldHideBranding.set(hide)
    }

    /**
     * Updates the presence state exposed by [eventPresenceUiState].
     */
    fun setEventPresenceUiState(eventPresenceUiState: EventPresenceUiState) {
        _eventPresenceUiState.value = eventPresenceUiState
    }

    fun shouldHideBranding() = shouldHideBranding

    fun observeRegistrationInfo() = registrationInfoObserver
    fun observeLiveEvent() = liveEventObserver
}
