/*
 * Keeps three composable lambdas for onboarding navigation in static fields. Each is built once by
 * ComposableLambdaKt.composableLambdaInstance under a fixed integer key and read through a getter.
 * One takes a DxOnBoardingViewModel and an OnBoardingScreen destination and draws DXOnBoardingPage
 * with that view model, while the row lambda and the passkey lambda emit no UI. Every body checks
 * its parameters for null first and brackets its work with trace calls keyed by the same integer.
 */
package wbmd.mobile.docscribe.navigation;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import wbmd.mobile.docscribe.ui.diagnostic.dxOnBoarding.DXOnBoardingKt;
import wbmd.mobile.docscribe.ui.diagnostic.dxOnBoarding.DxOnBoardingViewModel;
import wbmd.mobile.docscribe.ui.passkey.PasskeyAuthenticateViewModel;

public final class ComposableSingletons$DxOnBoardingNavigationKt {
    /**
     * Single shared holder instance; the lambdas live in static fields, so the getters return the
     * same objects whichever reference is used.
     */
    public static final ComposableSingletons$DxOnBoardingNavigationKt INSTANCE = new ComposableSingletons$DxOnBoardingNavigationKt();

    // Empty row content.
    private static Function3<RowScope, Composer, Integer, Unit> lambda$506569830 = (Function3) ComposableLambdaKt.composableLambdaInstance(506569830,
            false, (Function3<RowScope, Composer, Integer, Unit>) (scope, composer, changed) -> {
        int flags = changed;
        Intrinsics.checkNotNullParameter(scope, "<this>");
        ComposerKt.sourceInformation(composer, "C:DxOnBoardingNavigation.kt#a0zgzk");
        // The empty body runs only when shouldExecute agrees. Flags 16 give 16 & 0x11 = 16, so the
        // first argument is false and the composer may skip; flags 0 or 17 make it true and force
        // a run.
        if (composer.shouldExecute((flags & 0x11) != 16, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(506569830, flags, -1,
                        "wbmd.mobile.docscribe.navigation.ComposableSingletons$DxOnBoardingNavigationKt.lambda$506569830.<anonymous> (DxOnBoardingNavigation.kt:75)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // On a skip the composer jumps past this group, so whatever it recorded before stays
            // in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });

    /**
     * Unlike the other two lambdas, this one has no shouldExecute check, so the page call runs on
     * every invocation.
     */
    private static Function4<DxOnBoardingViewModel, DxDestination.OnBoardingScreen, Composer, Integer, Unit> _lambda$_1359870216 = (Function4) ComposableLambdaKt.composableLambdaInstance(-1359870216,
            false,
            (Function4<DxOnBoardingViewModel, DxDestination.OnBoardingScreen, Composer, Integer, Unit>) (viewModel, destination, composer, changed) -> {
        int flags = changed;
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(destination, "$unused$var$");
        ComposerKt.sourceInformation(composer, "CN(viewModel)89@3874L93:DxOnBoardingNavigation.kt#a0zgzk");
        // Start and end trace calls are each guarded by isTraceInProgress, so they are emitted
        // only while a trace is active.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1359870216, flags, -1,
                    "wbmd.mobile.docscribe.navigation.ComposableSingletons$DxOnBoardingNavigationKt.lambda$-1359870216.<anonymous> (DxOnBoardingNavigation.kt:89)");
        }
        // Masks the incoming flags with 0xe before passing them on, so only bits 1 to 3 reach
        // DXOnBoardingPage; for example, flags 0x17 become 0x6.
        DXOnBoardingKt.DXOnBoardingPage(viewModel, composer, flags & 0xe);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    });

    // Passkey authentication screen draws nothing here.
    private static Function4<PasskeyAuthenticateViewModel, DxDestination.PasskeyAuthenticateScreen, Composer, Integer, Unit> _lambda$_1572635818 = (Function4) ComposableLambdaKt.composableLambdaInstance(-1572635818,
            false,
            (Function4<PasskeyAuthenticateViewModel, DxDestination.PasskeyAuthenticateScreen, Composer, Integer, Unit>) (viewModel, destination, composer, changed) -> {
        int flags = changed;
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(destination, "$unused$var$");
        ComposerKt.sourceInformation(composer, "CN(viewModel):DxOnBoardingNavigation.kt#a0zgzk");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1572635818, flags, -1,
                    "wbmd.mobile.docscribe.navigation.ComposableSingletons$DxOnBoardingNavigationKt.lambda$-1572635818.<anonymous> (DxOnBoardingNavigation.kt:124)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    });

    /**
     * Returns the static onboarding-screen lambda built at class load, so repeated calls yield the
     * same object.
     */
    public final Function4<DxOnBoardingViewModel, DxDestination.OnBoardingScreen, Composer, Integer, Unit> getLambda$_1359870216$docscribe_release() {
        return _lambda$_1359870216;
    }

    /**
     * Same pattern for the passkey lambda, whose body does only its null checks and optional
     * tracing.
     */
    public final Function4<PasskeyAuthenticateViewModel, DxDestination.PasskeyAuthenticateScreen, Composer, Integer, Unit> getLambda$_1572635818$docscribe_release() {
        return _lambda$_1572635818;
    }

    /**
     * Returns the empty row lambda held in its static field.
     */
    public final Function3<RowScope, Composer, Integer, Unit> getLambda$506569830$docscribe_release() {
        return lambda$506569830;
    }
}
