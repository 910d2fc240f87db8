/*
 * Adds a navigator for modal screens to the shared event-handling base view model.
 */
package wbmd.mobile.docscribe.ui.base

import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import wbmd.mobile.composetoolkit.navigation.Navigator

open class DXModalBaseViewModel<T>(private val shouldHandleInactivity: Boolean = true) : BaseViewModel<T>(shouldHandleInactivity) {
    /**
     * Resolved lazily from Koin by its own named qualifier.
     */
    protected val navigator: Navigator by KoinJavaComponent.inject(Navigator::class.java, named("dx_navigator_modal"))
}
