/*
 * Base view model exposing a Navigator fetched from Koin by qualifier name, which subclasses can
 * override.
 */
package com.raltelor.android.onboarding.ui.base

import androidx.lifecycle.ViewModel
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.inject
import wbmd.mobile.composetoolkit.navigation.Navigator

open class BaseViewModel : ViewModel() {

    /**
     * The name is read while the base class is constructed, so overrides must not use subclass
     * fields.
     */
    protected val navigator: Navigator by inject(
        Navigator::class.java,
        named(
            getNavigatorName()
        )
    )

    protected open fun getNavigatorName(): String {
        return "onboarding_navigator_download"
    }

}
