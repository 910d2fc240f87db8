/*
 * Turns add-contact screen events into navigation: back and save both leave the screen through the
 * inherited navigator.
 */
package wbmd.mobile.dialer.ui.screens.contacts

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import wbmd.mobile.dialer.ui.base.BaseViewModel

class AddContactViewModel : BaseViewModel() {

    /**
     * Each call starts a new coroutine in viewModelScope, which is cancelled when the view model
     * is cleared, and returns its Job.
     */
    fun processEvents(event: AddContactEvent): Job = viewModelScope.launch {
        when (event) {
            is AddContactEvent.OnBackPressed -> navigator.navigateUp()
            is AddContactEvent.SaveContact -> navigator.navigateUp()
        }
    }
}
