/*
 * Declares the fixed set of dialer navigation destinations: graph objects, screen objects with no
 * arguments, and data classes carrying contact fields or an office number. Each is marked
 * @Serializable, so every property type, including OfficeNumber, must itself be serializable.
 */
package wbmd.mobile.dialer.ui.navigation

import kotlinx.serialization.Serializable
import wbmd.mobile.composetoolkit.navigation.Destination
import wbmd.mobile.dialer.domain.models.OfficeNumber

/**
 * Being sealed, a when over DialerDestination can be exhaustive without an else branch.
 */
sealed interface DialerDestination : Destination {
    @Serializable
    data object HomeGraph : DialerDestination

    @Serializable
    data object HomeScreen : DialerDestination

    @Serializable
    data object SetupNumberGraph : DialerDestination

    @Serializable
    data object CreateNumberScreen: DialerDestination

    @Serializable
    data object PasskeyRegisterScreen : DialerDestination

    @Serializable
    data object AddContactScreen : DialerDestination

    /**
     * Every field is nullable with a null default, so EditContactScreen(phone = p) leaves the
     * other four fields null.
     */
    @Serializable
    data class EditContactScreen(
        val label: String? = null,
        val firstName: String? = null,
        val phone: String? = null,
        val lastName: String? = null,
        val note: String? = null,
    ) : DialerDestination

    /**
     * Has the same five fields as EditContactScreen.
     */
    @Serializable
    data class ViewContactScreen(
        val label: String? = null,
        val firstName: String? = null,
        val phone: String? = null,
        val lastName: String? = null,
        val note: String? = null,
    ) : DialerDestination

    @Serializable
    data object ConfirmationScreen : DialerDestination

    /**
     * With no arguments this is add mode (isEditMode false) holding an OfficeNumber built by its
     * no-argument constructor.
     */
    @Serializable
    data class AddOrEditNumberScreen(
        val isEditMode: Boolean = false,
        val officeNumber: OfficeNumber = OfficeNumber(),
    ) : DialerDestination
}
