/*
 * Wraps one navigation destination as a function that yields Koin injection parameters when
 * called.
 */
package wbmd.mobile.dialer.ui.navigation

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import wbmd.mobile.composetoolkit.navigation.Destination

class DestinationParameters30(
    private val args: Destination
) : () -> ParametersHolder {
    /**
     * Each call builds a new holder around the same destination.
     */
    override fun invoke(): ParametersHolder = parametersOf(args)
}
