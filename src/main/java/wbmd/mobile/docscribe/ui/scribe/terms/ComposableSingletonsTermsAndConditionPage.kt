/*
 * Holds a shared composable lambda that renders TermsAndConditionView with a default TnCState,
 * where both flags are false.
 */
package wbmd.mobile.docscribe.ui.scribe.terms

import androidx.compose.runtime.Composable

internal object ComposableSingletonsTermsAndConditionPage {
    val `lambda$575504433`: @Composable () -> Unit = {
        TermsAndConditionView(TnCState())
    }
}
