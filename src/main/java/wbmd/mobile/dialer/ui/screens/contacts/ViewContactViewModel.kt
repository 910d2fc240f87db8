/*
 * Shows one contact: the navigation arguments are copied once into a ContactItemModel when the
 * view model is built and exposed read-only as a StateFlow, while each UI event starts a coroutine
 * that either navigates up or opens the destination carried by the event.
 */
package wbmd.mobile.dialer.ui.screens.contacts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import wbmd.mobile.dialer.ui.base.BaseViewModel
import wbmd.mobile.dialer.ui.navigation.DialerDestination

class ViewContactViewModel(private val args: DialerDestination.ViewContactScreen) :
    BaseViewModel() {

    private val _state =
        MutableStateFlow(
            ViewContactState()
        )
    val state: StateFlow<ViewContactState> = _state.asStateFlow()

    init {
        // Runs once per instance, so the shown contact reflects the arguments at construction
        // only.
        _state.update { oldState ->
            oldState.copy(
                contactItemModel =
                    ContactItemModel(
                        label = args.label,
                        firstName = args.firstName,
                        lastName = args.lastName,
                        phone = args.phone,
                        note = args.note
                    )
            )
        }
    }

    /**
     * The returned Job lets callers wait for or cancel the navigation, and it ends with
     * viewModelScope.
     */
    fun processEvents(event: ViewContactEvent): Job =
        viewModelScope.launch {
            when (event) {
                is ViewContactEvent.OnBackPressed -> {
                    navigator.navigateUp()
                }
                is ViewContactEvent.EditContact -> {
                    navigator.navigate(
                        event.destination
                    )
                }
            }
        }
}
