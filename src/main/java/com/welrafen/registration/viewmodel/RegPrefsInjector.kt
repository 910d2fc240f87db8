/*
 * Supplies RegPrefs on demand as a function. Each call resolves it from the component's own scope
 * when the component is a KoinScopeComponent, otherwise from Koin's root scope, passing along the
 * qualifier and parameters.
 */
package com.welrafen.registration.viewmodel

import com.welrafen.registration.util.RegPrefs

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RegPrefsInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> RegPrefs {
    override fun invoke(): RegPrefs = if (component is KoinScopeComponent) {
        component.scope.get(RegPrefs::class, qualifier, parameters)
    } else {
        component.getKoin().scopeRegistry.rootScope.get(RegPrefs::class, qualifier, parameters)
    }
}
