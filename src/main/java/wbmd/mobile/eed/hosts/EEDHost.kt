/*
 * Declares what every EED host supplies: the action callback, a nullable config string, the screen
 * type and the position.
 */
package wbmd.mobile.eed.hosts

import wbmd.mobile.eed.core.ActionInput
import wbmd.mobile.eed.core.ActionOutput
import wbmd.mobile.eed.core.EEDPosition
import wbmd.mobile.eed.core.EEDScreenType
import wbmd.mobile.eed.theme.EEDColor

interface EEDHost<T : ActionOutput, L : EEDColor<L>> {
    /**
     * Receives the input together with its typed output.
     */
    fun action(actionInput: ActionInput, actionOutput: T)

    val eedConfig: String?

    val eedScreenType: EEDScreenType

    val eedPosition: EEDPosition
}
