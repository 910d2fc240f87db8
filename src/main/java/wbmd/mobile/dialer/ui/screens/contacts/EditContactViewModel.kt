/*
 * Holds the edit-contact screen's state, seeded once from the navigation arguments, and turns
 * screen events into navigation. The init block copies the destination's five fields into a
 * ContactItemModel inside ViewContactState, leaving loading false. Events go through
 * processEvents, which handles each one in a coroutine on viewModelScope.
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

class EditContactViewModel(val args: DialerDestination.EditContactScreen) : BaseViewModel() {

    /**
     * Only this class writes here; the screen observes the read-only state below.
     */
    private val _state = MutableStateFlow(ViewContactState())
    val state: StateFlow<ViewContactState> = _state.asStateFlow()

    init {
        _state.update {
            it.copy(
                contactItemModel = ContactItemModel(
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
     * Both branches call navigator.navigateUp(), and the returned Job lets a caller wait on or
     * cancel it.
     */
    fun processEvents(event: EditContactEvent): Job = viewModelScope.launch {
        when (event) {
            EditContactEvent.EditContact -> {
                navigator.navigateUp()
            }

            EditContactEvent.OnBackPressed -> {
                navigator.navigateUp()
            }
        }
    }
}
