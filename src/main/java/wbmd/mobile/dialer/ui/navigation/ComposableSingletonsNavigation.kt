/*
 * Holds one composable lambda per navigation destination, each created once when the object is
 * first used and then shared. Each destination lambda takes a view model, the destination's
 * argument object, the Composer and a change bitmask, and calls its screen composable with the
 * view model and a masked copy of that bitmask. Every screen call sits between traceEventStart and
 * traceEventEnd, both guarded by isTraceInProgress, so a trace section opens and closes only while
 * tracing is active. The row lambda draws nothing: it only decides whether to run its empty body
 * or skip its group.
 */
package wbmd.mobile.dialer.ui.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import wbmd.mobile.dialer.ui.screens.contacts.AddContactScreen
import wbmd.mobile.dialer.ui.screens.contacts.AddContactViewModel
import wbmd.mobile.dialer.ui.screens.contacts.EditContactScreen
import wbmd.mobile.dialer.ui.screens.contacts.EditContactViewModel
import wbmd.mobile.dialer.ui.screens.contacts.ViewContactScreen
import wbmd.mobile.dialer.ui.screens.contacts.ViewContactViewModel
import wbmd.mobile.dialer.ui.screens.passkey.PasskeyRegisterScreen
import wbmd.mobile.dialer.ui.screens.passkey.PasskeyRegisterViewModel
import wbmd.mobile.dialer.ui.screens.setupNumber.confirmation.ConfirmationPage
import wbmd.mobile.dialer.ui.screens.setupNumber.confirmation.ConfirmationViewModel
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.AddOrEditNumberPage
import wbmd.mobile.dialer.ui.screens.setupNumber.createNumber.EditNumberViewModel

/**
 * Silences the warnings from casting each composableLambdaInstance result to an exact FunctionN
 * type.
 */
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsNavigation {
    // Empty row content: only emits trace events
    internal val emptyRowContent: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1800635826, false) { scope: RowScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C:Navigation.kt#7qjpct")
            // Because the infix and binds tighter than !=, the test is (changed and 0x11) != 0x10,
            // so skipping is possible only when bit 0x10 is set and bit 0x01 is clear; for example
            // changed = 0x10 gives false and may skip, while 0x11 or 0x00 gives true and runs.
            if (composer.shouldExecute(changed and 0x11 != 0x10, changed and 0x01)) {
                // The body has no UI, so a run only opens and closes a trace section.
                if (isTraceInProgress()) {
                    // The key passed here is the same one given to composableLambdaInstance, tying
                    // the trace section to this lambda.
                    traceEventStart(1800635826, changed, -1, "wbmd.mobile.dialer.ui.navigation.ComposableSingletons${'$'}NavigationKt.lambda${'$'}1800635826.<anonymous> (Navigation.kt:33)")
                }
                // Must pair with the traceEventStart above, and is checked again so an end is
                // emitted only while tracing is active.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // When shouldExecute returns false, the composer jumps past this group's stored
                // content rather than running the lambda again.
                composer.skipToGroupEnd()
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Shows the number page from an EditNumberViewModel, always with false as its second argument.
     */
    internal val addOrEditNumberContent: Function4<EditNumberViewModel, DialerDestination.AddOrEditNumberScreen, Composer, Int, Unit> =
        composableLambdaInstance(-991578224, false) { viewModel: EditNumberViewModel, args: DialerDestination.AddOrEditNumberScreen, composer: Composer, changed: Int ->
            sourceInformation(composer, "CN(viewModel)63@2905L129:Navigation.kt#7qjpct")
            if (isTraceInProgress()) {
                traceEventStart(-991578224, changed, -1, "wbmd.mobile.dialer.ui.navigation.ComposableSingletons${'$'}NavigationKt.lambda${'$'}-991578224.<anonymous> (Navigation.kt:63)")
            }
            // The mask 14 (0b1110) keeps only bits 1 to 3, the view model's slot in this lambda's
            // bitmask; OR 0x30 fills the next three-bit slot for the literal false, so changed =
            // 0b0110 is passed on as 0b110110.
            AddOrEditNumberPage(viewModel, false, composer, changed and 14 or 0x30)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function4<EditNumberViewModel, DialerDestination.AddOrEditNumberScreen, Composer, Int, Unit>

    /**
     * Shows the confirmation page from a ConfirmationViewModel, always with false as its second
     * argument.
     */
    internal val confirmationContent: Function4<ConfirmationViewModel, DialerDestination.ConfirmationScreen, Composer, Int, Unit> =
        composableLambdaInstance(-1099986115, false) { viewModel: ConfirmationViewModel, args: DialerDestination.ConfirmationScreen, composer: Composer, changed: Int ->
            sourceInformation(composer, "CN(viewModel)70@3187L126:Navigation.kt#7qjpct")
            if (isTraceInProgress()) {
                traceEventStart(-1099986115, changed, -1, "wbmd.mobile.dialer.ui.navigation.ComposableSingletons${'$'}NavigationKt.lambda${'$'}-1099986115.<anonymous> (Navigation.kt:70)")
            }
            // Same masking as the number page: the view model's bits pass through and 0x30 covers
            // the constant false.
            ConfirmationPage(viewModel, false, composer, changed and 14 or 0x30)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function4<ConfirmationViewModel, DialerDestination.ConfirmationScreen, Composer, Int, Unit>

    /**
     * Shows the passkey registration screen from its view model.
     */
    internal val passkeyRegisterContent: Function4<PasskeyRegisterViewModel, DialerDestination.PasskeyRegisterScreen, Composer, Int, Unit> =
        composableLambdaInstance(1_252_680_612, false) { viewModel: PasskeyRegisterViewModel, args: DialerDestination.PasskeyRegisterScreen, composer: Composer, changed: Int ->
            sourceInformation(composer, "CN(viewModel)77@3472L32:Navigation.kt#7qjpct")
            if (isTraceInProgress()) {
                traceEventStart(1_252_680_612, changed, -1, "wbmd.mobile.dialer.ui.navigation.ComposableSingletons${'$'}NavigationKt.lambda${'$'}1252680612.<anonymous> (Navigation.kt:77)")
            }
            // The screen takes only the view model, so only the mask 14 is applied and no second
            // slot is filled.
            PasskeyRegisterScreen(viewModel, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function4<PasskeyRegisterViewModel, DialerDestination.PasskeyRegisterScreen, Composer, Int, Unit>

    /**
     * Shows the add-contact screen from its view model.
     */
    internal val addContactContent: Function4<AddContactViewModel, DialerDestination.AddContactScreen, Composer, Int, Unit> =
        composableLambdaInstance(1182761235, false) { viewModel: AddContactViewModel, args: DialerDestination.AddContactScreen, composer: Composer, changed: Int ->
            sourceInformation(composer, "CN(viewModel)81@3653L27:Navigation.kt#7qjpct")
            if (isTraceInProgress()) {
                traceEventStart(1182761235, changed, -1, "wbmd.mobile.dialer.ui.navigation.ComposableSingletons${'$'}NavigationKt.lambda${'$'}1182761235.<anonymous> (Navigation.kt:81)")
            }
            // Only the view model's three change bits are passed on.
            AddContactScreen(viewModel, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function4<AddContactViewModel, DialerDestination.AddContactScreen, Composer, Int, Unit>

    /**
     * Shows the contact detail screen from a ViewContactViewModel.
     */
    internal val viewContactContent: Function4<ViewContactViewModel, DialerDestination.ViewContactScreen, Composer, Int, Unit> =
        composableLambdaInstance(-1491850906, false) { viewModel: ViewContactViewModel, args: DialerDestination.ViewContactScreen, composer: Composer, changed: Int ->
            sourceInformation(composer, "CN(viewModel,args)85@3834L28:Navigation.kt#7qjpct")
            if (isTraceInProgress()) {
                traceEventStart(-1491850906, changed, -1, "wbmd.mobile.dialer.ui.navigation.ComposableSingletons${'$'}NavigationKt.lambda${'$'}-1491850906.<anonymous> (Navigation.kt:85)")
            }
            // The screen gets just the view model, with bits 1 to 3 of changed kept.
            ViewContactScreen(viewModel, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function4<ViewContactViewModel, DialerDestination.ViewContactScreen, Composer, Int, Unit>

    /**
     * Shows the edit-contact screen from an EditContactViewModel.
     */
    internal val editContactContent: Function4<EditContactViewModel, DialerDestination.EditContactScreen, Composer, Int, Unit> =
        composableLambdaInstance(59_415_239, false) { viewModel: EditContactViewModel, args: DialerDestination.EditContactScreen, composer: Composer, changed: Int ->
            sourceInformation(composer, "CN(viewModel)89@4013L28:Navigation.kt#7qjpct")
            if (isTraceInProgress()) {
                traceEventStart(59_415_239, changed, -1, "wbmd.mobile.dialer.ui.navigation.ComposableSingletons${'$'}NavigationKt.lambda${'$'}59415239.<anonymous> (Navigation.kt:89)")
            }
            // As with the other contact screens, only the view model and its masked change bits
            // are passed on.
            EditContactScreen(viewModel, composer, changed and 14)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } as Function4<EditContactViewModel, DialerDestination.EditContactScreen, Composer, Int, Unit>
}
