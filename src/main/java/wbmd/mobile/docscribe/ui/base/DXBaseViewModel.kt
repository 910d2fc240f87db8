package wbmd.mobile.docscribe.ui.base

import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import wbmd.mobile.composetoolkit.navigation.Navigator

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

open class DXBaseViewModel<T>(private val shouldHandleInactivity: Boolean = true) : BaseViewModel<T>(shouldHandleInactivity) {
    /**
     * Resolved lazily from Koin on first access. A Navigator bound under the "dx_navigator"
     * qualifier must exist, or that access throws.
     */
    val navigator: Navigator by KoinJavaComponent.inject(Navigator::class.java, named("dx_navigator"))
}
