/*
 * User actions on the reset screen, each a payload-free singleton data object.
 */
package wbmd.mobile.docscribe.ui.scribe.resetscribe

import wbmd.mobile.docscribe.ui.base.ViewEvent

sealed class ResetEvents : ViewEvent {
    data object CodeMatched : ResetEvents()
    data object Cancel : ResetEvents()
    data object ResendCode : ResetEvents()
    data object OpenScribe : ResetEvents()
}
