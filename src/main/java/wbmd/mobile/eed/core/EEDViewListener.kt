/*
 * Callback through which a view reports an input along with its resulting output.
 */
package wbmd.mobile.eed.core

/**
 * Because of the in variance, a listener for ActionOutput can serve any subtype.
 */
interface EEDViewListener<in T : ActionOutput> {
    fun onAction(actionInput: ActionInput, actionOutput: T)
}
