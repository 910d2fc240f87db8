package wbmd.mobile.docscribe.ui.base

import org.koin.java.KoinJavaComponent
import wbmd.mobile.docscribe.navigation.Navigator

/*
 *
 * - Use `T` to derive events specific to the ViewModel class.
 * - `BaseViewModel` acts as a fundamental building block for other view models,
 *   ensuring common functionalities are shared and handled consistently across
 *   different view models.
 *
 * @param T A type parameter that extends ViewEvent.
 *          For events to be in a generic way (ViewModel scope)
 *          For example:
 *
 *              sealed interface QrCodeScannerViewEvent : ViewEvent
 *              sealed interface QrCodeScannerViewAction : ViewAction
 */

open class ScribeBaseViewModel<T>(private val shouldHandleInactivity: Boolean = true) : BaseViewModel<T>(shouldHandleInactivity) {
    /**
     * Injects this app's own Navigator type without a qualifier, not the composetoolkit one,
     * resolved lazily.
     */
    val navigator: Navigator by KoinJavaComponent.inject(Navigator::class.java)
}
