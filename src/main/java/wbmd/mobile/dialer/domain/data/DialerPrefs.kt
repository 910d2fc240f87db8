/*
 * Keeps the dialer's settings in one private preferences file named dialer_prefs, with each
 * property backed by a delegate bound to its own key and default. The office-number list uses the
 * list delegate with a TypeToken. The selected number is stored under its own key apart from that
 * list. Callers just read or assign the properties, and the helper methods only reassign them.
 */
package wbmd.mobile.dialer.domain.data

import android.content.Context
import com.google.gson.reflect.TypeToken
import java.util.UUID
import wbmd.mobile.composetoolkit.SharedPreferencesDelegate
import wbmd.mobile.composetoolkit.SharedPreferencesListDelegate
import wbmd.mobile.dialer.config.DialerEnvironment
import wbmd.mobile.dialer.domain.models.OfficeNumber

class DialerPrefs(context: Context) {

    companion object {
        private const val NAME = "dialer_prefs"
        private const val MODE = Context.MODE_PRIVATE

        private const val SHOW_CONTACTS = "show_contacts"
        private const val ENV_VALUE = "env_value"
        private const val OFFICE_NUMBERS = "office_numbers"
        private const val SELECTED_OFFICE_NUMBER = "selected_office_number"
        private const val ACCESS_TOKEN = "access_token"
        private const val FIRST_CALL = "first_dialer_call"
        private const val CALL_SURVEY_DONE_KEY = "call_survey_done"
        private const val DEVICE_UUID = "device_uuid"
    }

    private val showContactsDelegate = SharedPreferencesDelegate(context, NAME, false, SHOW_CONTACTS)
    var showContacts by showContactsDelegate

    /**
     * Reads as DialerEnvironment.PROD while nothing has been stored under env_value.
     */
    private val environmentDelegate = SharedPreferencesDelegate(context, NAME, DialerEnvironment.PROD, ENV_VALUE)
    var environment by environmentDelegate

    // Gson needs the full generic list type to deserialize the stored numbers
    private val officeNumbersDelegate = SharedPreferencesListDelegate(
        context,
        NAME,
        emptyList<OfficeNumber>(),
        object : TypeToken<List<OfficeNumber>>() {}.type,
        OFFICE_NUMBERS
    )
    var officeNumbers by officeNumbersDelegate

    /**
     * Falls back to an OfficeNumber built with no arguments, so reads never give null for an unset
     * selection.
     */
    private val selectedOfficeNumberDelegate = SharedPreferencesDelegate(
        context,
        NAME,
        OfficeNumber(),
        SELECTED_OFFICE_NUMBER
    )
    var selectedOfficeNumber by selectedOfficeNumberDelegate

    private val firstDialerCallDelegate = SharedPreferencesDelegate(context, NAME, false, FIRST_CALL)
    var firstDialerCall by firstDialerCallDelegate

    private val surveyDoneDelegate = SharedPreferencesDelegate(context, NAME, false, CALL_SURVEY_DONE_KEY)
    var surveyDone by surveyDoneDelegate

    /**
     * Empties only the stored list, and selectedOfficeNumber keeps whatever it held.
     */
    fun clearPhoneList() {
        officeNumbers = emptyList()
    }

    /**
     * Puts both call flags back to false together, matching their delegate defaults.
     */
    fun clearFirstCall() {
        firstDialerCall = false
        surveyDone = false
    }

    /**
     * The random UUID is generated anew each time a DialerPrefs is constructed and serves only as
     * the delegate's default. deviceUUID is declared val, so this class never assigns it.
     */
    private val deviceUUIDDelegate = SharedPreferencesDelegate(context, NAME, UUID.randomUUID().toString(), DEVICE_UUID)
    val deviceUUID by deviceUUIDDelegate
}
