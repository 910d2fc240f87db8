/*
 * Holds the state of a screen that adds, edits or deletes a saved office phone number, and writes
 * changes to DialerPrefs. UI events enter through processEvents, which either updates the state
 * flow directly or calls helpers. Those helpers rewrite the stored office number list and the
 * selected number, then navigate with the modal navigator or the inherited navigator, depending on
 * isModal. setModalType must be called before any save or delete confirmation, because isModal has
 * no default value.
 */
package wbmd.mobile.dialer.ui.screens.setupNumber.createNumber

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import wbmd.mobile.composetoolkit.NotificationController
import wbmd.mobile.composetoolkit.NotificationEvent
import wbmd.mobile.composetoolkit.navigation.Navigator
import wbmd.mobile.dialer.domain.data.DialerPrefs
import wbmd.mobile.dialer.domain.models.OfficeNumber
import wbmd.mobile.dialer.ui.base.BaseViewModel
import wbmd.mobile.dialer.ui.navigation.DialerDestination
import wbmd.mobile.dialer.ui.navigation.Path
import wbmd.mobile.dialer.utils.DialerNotificationType
import wbmd.mobile.dialer.utils.KeypadTools

open class BaseNumberViewModel(
    private val dialerPrefs: DialerPrefs,
    initialState: CreateNumberState,
    val path: Path
) : BaseViewModel() {

    private val _state = MutableStateFlow(initialState)
    val state: StateFlow<CreateNumberState>
        get() = _state
    /**
     * Resolved lazily from Koin by its qualifier, so it is a separate navigator from the inherited
     * navigator used on the non-modal path.
     */
    private val modalNavigator: Navigator by KoinJavaComponent.inject<Navigator>(
        Navigator::class.java,
        named("dialer_modal_navigator")
    )
    /**
     * With Delegates.notNull, reading this before setModalType has run throws
     * IllegalStateException.
     */
    private var isModal: Boolean by Delegates.notNull()

    /**
     * Each event is handled in its own coroutine on viewModelScope, and several helpers launch
     * again, so handling of separate events is not awaited in sequence.
     */
    fun processEvents(event: CreateNumberEvent) = viewModelScope.launch {
        when (event) {
            CreateNumberEvent.OnDelete -> onDelete()
            is CreateNumberEvent.OnValueChange -> {
                when (event.type) {
                    CreateNumberType.OFFICE_NAME -> {
                        _state.update { it.copy(officeName = event.value) }
                    }

                    CreateNumberType.OFFICE_NUMBER -> {
                        updatePhoneNumber(event.value)
                    }
                }
            }

            CreateNumberEvent.OnNavigateToConfirmation -> {
                navigateToConfirmation()
            }

            CreateNumberEvent.OnBack -> {
                navigator.navigateUp()
            }

            is CreateNumberEvent.OnAppear -> {
                didAppear(event.didAppear)
            }

            is CreateNumberEvent.OnDeleteConfirmation -> {
                onDeleteConfirmation(event.shouldDelete)
            }
        }
    }

    private fun updatePhoneNumber(input: TextFieldValue) = viewModelScope.launch {
            // Only digits are kept, so formatting characters typed or pasted are ignored; for
            // example "(555) 123-4567" becomes "5551234567".
            val numbersOnly = input.text.filter { it.isDigit() }

            // A leading country code "1" allows one extra digit
            val maxDigits = if (numbersOnly.startsWith("1")) 11 else 10

            // Too-long input is dropped without touching state, so the field keeps its last valid
            // text: "55512345678" (11 digits, no leading 1) is rejected, while "15551234567" is
            // accepted.
            if (numbersOnly.length > maxDigits) return@launch

            val formatted = KeypadTools.formatPhoneNumber(numbersOnly)

            _state.update {
                it.copy(
                    officeNumber = TextFieldValue(
                        text = formatted,
                        selection = TextRange(formatted.length)
                    )
                )
            }
        }

    /**
     * The alert is hidden whether the deletion was confirmed or cancelled.
     */
    private fun onDeleteConfirmation(shouldDelete: Boolean) = viewModelScope.launch {
        _state.update {
            it.copy(
                showAlert = false
            )
        }
        if (shouldDelete) {
            // The list is copied, edited and reassigned so that the prefs property receives a
            // whole new list. remove drops only the first equal entry.
            dialerPrefs.officeNumbers = dialerPrefs.officeNumbers.toMutableList().apply {
                remove(state.value.officeNumberObj)
            }

            // If the deleted number was the selected one, selection falls back to the first
            // remaining number, or to an empty OfficeNumber when none are left.
            if (dialerPrefs.selectedOfficeNumber == state.value.officeNumberObj) {
                dialerPrefs.selectedOfficeNumber = dialerPrefs.officeNumbers.firstOrNull() ?: OfficeNumber()
            }
            if (isModal) {
                modalNavigator.navigate(DialerDestination.ConfirmationScreen)
            } else {
                // On the non-modal path, deleting the last number returns to the root, because
                // there is no list left to go back to.
                if (dialerPrefs.officeNumbers.isEmpty()) {
                    navigator.popToRoot()
                } else {
                    navigator.navigateUp()
                }
            }
        }
    }

    private fun onDelete() = viewModelScope.launch {
        _state.update {
            it.copy(
                showAlert = true
            )
        }
    }

    private fun didAppear(didAppear: Boolean) = viewModelScope.launch {
        if (didAppear) {
            _state.update {
                it.copy(
                    isFirstTimeAddingNumber = dialerPrefs.officeNumbers.isEmpty(),
                    remainingPhonesToSave = 5 - dialerPrefs.officeNumbers.size
                )
            }
            // Announces this screen's path name as the current destination.
            NotificationController.sendEvent(
                NotificationEvent(
                    DialerNotificationType.CURRENT_DESTINATION,
                    path.name
                )
            )
        }
    }

    /**
     * Saving runs synchronously before the navigation coroutine is launched, so prefs are already
     * updated when navigation happens.
     */
    internal open fun navigateToConfirmation() {
        saveAndContinue {
            viewModelScope.launch {
                if (isModal) {
                    modalNavigator.navigate(DialerDestination.ConfirmationScreen)
                } else {
                    navigator.navigateUp()
                }
            }
        }
    }

    /**
     * The list is written first so that calculateRemainingPhones sees the new size. The selection
     * and state come after it, and onContinue runs last.
     */
    private fun saveAndContinue(onContinue: () -> Unit) {
        val newOfficeNumber = createOfficeNumber()
        updateOfficeNumbers(newOfficeNumber)

        dialerPrefs.selectedOfficeNumber = newOfficeNumber

        _state.update {
            it.copy(
                officeNumberObj = newOfficeNumber,
                remainingPhonesToSave = calculateRemainingPhones()
            )
        }

        onContinue()
    }

    private fun createOfficeNumber(): OfficeNumber {
        val officeName = _state.value.officeName.text
        // The phone number is stored as digits only, without the display formatting.
        val officeNumber = _state.value.officeNumber.text.filter { it.isDigit() }
        return OfficeNumber(
            officeName = officeName,
            phoneNumber = officeNumber
        )
    }

    private fun updateOfficeNumbers(newOfficeNumber: OfficeNumber) {
        dialerPrefs.officeNumbers = dialerPrefs.officeNumbers.toMutableList().apply {
            // In edit mode, the entry whose id matches officeNumberUUD is replaced at the same
            // index, which keeps the list order; otherwise the new number is appended.
            if (_state.value.isEditMode) {
                val index = indexOfFirst { it.id == _state.value.officeNumberUUD }
                removeAt(index)
                add(index, newOfficeNumber)
            } else {
                add(newOfficeNumber)
            }
        }
    }

    private fun calculateRemainingPhones(): Int {
        return 5 - dialerPrefs.officeNumbers.size
    }

    fun setModalType(isModalType: Boolean) {
        isModal = isModalType
    }
}
