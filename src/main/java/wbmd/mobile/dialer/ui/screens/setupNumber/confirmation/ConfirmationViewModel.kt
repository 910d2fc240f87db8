/*
 * Backs the confirmation step of office-number setup by turning screen events into state updates
 * and navigation. processEvents handles each event in a coroutine on viewModelScope. OnAppear
 * reloads the saved numbers from DialerPrefs into a StateFlow that the screen observes. Back, edit
 * and add-another go through either the modal navigator or the inherited navigator, depending on a
 * flag. That flag starts unset, so setModalSheetState must be called before any of those events
 * arrive.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.confirmation

import androidx.lifecycle.viewModelScope
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.inject
import wbmd.mobile.composetoolkit.NotificationController
import wbmd.mobile.composetoolkit.NotificationEvent
import wbmd.mobile.composetoolkit.navigation.Navigator
import wbmd.mobile.dialer.domain.data.DialerPrefs
import wbmd.mobile.dialer.domain.models.OfficeNumber
import wbmd.mobile.dialer.ui.base.BaseViewModel
import wbmd.mobile.dialer.ui.navigation.DialerDestination
import wbmd.mobile.dialer.utils.DialerNotificationType

class ConfirmationViewModel(private val dialerPrefs: DialerPrefs) : BaseViewModel() {
    /**
     * Resolved lazily from Koin by its qualifier on first use; it is chosen whenever isModalType
     * is true, and Continue always uses it.
     */
    private val modalNavigator: Navigator by inject(
        Navigator::class.java,
        qualifier = named("dialer_modal_navigator")
    )

    private val _state = MutableStateFlow(ConfirmationState())

    val state: StateFlow<ConfirmationState>
        get() = _state

    /**
     * The notNull delegate makes any read before setModalSheetState throw IllegalStateException.
     */
    private var isModalType: Boolean by Delegates.notNull()

    fun processEvents(event: ConfirmationEvent) = viewModelScope.launch {
        when (event) {
            is ConfirmationEvent.OnAppear -> {
                // OnAppear events with didAppear false change nothing.
                if (event.didAppear) {
                    // Refreshes from prefs on each appearance, so numbers added or edited on
                    // another screen show up on return. For example, 3 saved numbers give
                    // remainingPhoneNumber = 2.
                    _state.update {
                        it.copy(
                            officeNumbers = dialerPrefs.officeNumbers,
                            // at most five office numbers can be saved
                            remainingPhoneNumber = 5 - dialerPrefs.officeNumbers.size
                        )
                    }
                    // Sent after the state refresh, this reports the confirmation screen as the
                    // current destination to whatever listens on NotificationController.
                    NotificationController.sendEvent(
                        NotificationEvent(
                            type = DialerNotificationType.CURRENT_DESTINATION,
                            message = "ConfirmationScreen"
                        )
                    )
                }
            }

            is ConfirmationEvent.OnBack -> {
                viewModelScope.launch {
                    if (isModalType) modalNavigator.navigateUp()
                    else navigator.navigateUp()
                }
            }

            is ConfirmationEvent.OnEdit -> navigateToAddOrEdit(
                isEdit = true,
                officeNumber = event.officeNumber
            )

            is ConfirmationEvent.OnAddAnother -> {
                navigateToAddOrEdit(isEdit = false)
            }

            is ConfirmationEvent.OnContinue -> {
                // Leaves through the modal navigator even when isModalType is false.
                viewModelScope.launch { modalNavigator.onLeave() }
            }
        }
    }

    private fun navigateToAddOrEdit(isEdit: Boolean, officeNumber: OfficeNumber? = null) {
        viewModelScope.launch {
            // Edit passes the chosen number; add passes a fresh default OfficeNumber(), so the
            // route always carries a non-null number.
            val navRoute = DialerDestination.AddOrEditNumberScreen(
                isEditMode = isEdit,
                officeNumber = officeNumber ?: OfficeNumber()
            )
            if (isModalType) modalNavigator.navigate(navRoute)
            else navigator.navigate(navRoute)
        }
    }

    /**
     * Sets the flag that decides which navigator back, edit and add-another use.
     */
    fun setModalSheetState(isModal: Boolean) {
        isModalType = isModal
    }
}
