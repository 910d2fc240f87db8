/*
 * Click callback that forwards a ResendCode event to the given view model.
 */
package wbmd.mobile.docscribe.ui.scribe.resetscribe

internal class ResendCodeAction(private val viewModel: ResetViewModel) : () -> Unit {
    override fun invoke() {
        this.viewModel.processEvents(ResetEvents.ResendCode)
    }
}
