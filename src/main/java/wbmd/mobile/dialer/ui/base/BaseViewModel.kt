/*
 * Gives every subclassing ViewModel a navigator, resolved lazily from Koin under the
 * "dialer_navigator" qualifier on first access.
 */
package wbmd.mobile.dialer.ui.base

import androidx.lifecycle.ViewModel
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import wbmd.mobile.composetoolkit.navigation.Navigator

open class BaseViewModel : ViewModel(){
    val navigator: Navigator by KoinJavaComponent.inject(Navigator::class.java, named("dialer_navigator"))
}
