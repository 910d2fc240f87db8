/*
 * Keeps three composable lambdas for the navigation bar in static fields, each created once by
 * ComposableLambdaKt.composableLambdaInstance and handed out by a getter. One draws a back-arrow
 * Icon tinted from the theme, one is an empty RowScope body, and one calls NavigationBar with a
 * fixed title. All three pass their change flags to composer.shouldExecute and call skipToGroupEnd
 * when it declines.
 */
package wbmd.mobile.docscribe.navigation;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material.IconKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArrowBackKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import wbmd.mobile.composetoolkit.theme.Theme;

public final class ComposableSingletons$NavigationBarKt {
    /**
     * Shared holder instance; the lambdas themselves sit in static fields rather than on this
     * object.
     */
    public static final ComposableSingletons$NavigationBarKt INSTANCE = new ComposableSingletons$NavigationBarKt();

    // Back arrow icon tinted with the theme's primary color.
    private static Function2<Composer, Integer, Unit> _lambda$_1991293935 = (Function2) ComposableLambdaKt.composableLambdaInstance(-1991293935,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
        int flags = changed;
        ComposerKt.sourceInformation(composer, "C34@1334L6,31@1213L149:NavigationBar.kt#a0zgzk");
        // For this parameterless lambda only the low two bits matter: flags 2 make the first
        // argument false so the composer may skip, while 0, 1 or 3 force the icon to be drawn.
        if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1991293935, flags, -1,
                        "wbmd.mobile.docscribe.navigation.ComposableSingletons$NavigationBarKt.lambda$-1991293935.<anonymous> (NavigationBar.kt:31)");
            }
            // Uses the default-set back arrow with content description "Back", and the tint is the
            // primary color from Theme.getColors evaluated with this composer.
            IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.INSTANCE.getDefault()), "Back", null,
                    Theme.INSTANCE.getColors(composer, Theme.$stable).getPrimary_0d7_KjU(), composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // On a skip, the previously emitted icon is kept as it was.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });

    // Empty row content.
    private static Function3<RowScope, Composer, Integer, Unit> lambda$895683927 = (Function3) ComposableLambdaKt.composableLambdaInstance(895683927,
            false, (Function3<RowScope, Composer, Integer, Unit>) (scope, composer, changed) -> {
        int flags = changed;
        Intrinsics.checkNotNullParameter(scope, "<this>");
        ComposerKt.sourceInformation(composer, "C:NavigationBar.kt#a0zgzk");
        // This receiver-scoped lambda tests bits 0 and 4 together: flags 16 alone allow a skip,
        // and any other mix of those two bits runs the empty body.
        if (composer.shouldExecute((flags & 0x11) != 16, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(895683927, flags, -1,
                        "wbmd.mobile.docscribe.navigation.ComposableSingletons$NavigationBarKt.lambda$895683927.<anonymous> (NavigationBar.kt:38)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });

    // Preview content showing a titled navigation bar.
    private static Function2<Composer, Integer, Unit> _lambda$_371233165 = (Function2) ComposableLambdaKt.composableLambdaInstance(-371233165,
            false, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
        int flags = changed;
        ComposerKt.sourceInformation(composer, "C72@2258L130:NavigationBar.kt#a0zgzk");
        if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-371233165, flags, -1,
                        "wbmd.mobile.docscribe.navigation.ComposableSingletons$NavigationBarKt.lambda$-371233165.<anonymous> (NavigationBar.kt:72)");
            }
            // Passes the text "Navigation Bar" and null for the next three arguments of
            // NavigationBar.
            NavigationBarKt.NavigationBar("Navigation Bar", null, null, null, composer, 438, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    });

    /**
     * Each getter returns its static instance, so every caller shares one lambda per field.
     */
    public final Function2<Composer, Integer, Unit> getLambda$_1991293935$docscribe_release() {
        return _lambda$_1991293935;
    }

    public final Function2<Composer, Integer, Unit> getLambda$_371233165$docscribe_release() {
        return _lambda$_371233165;
    }

    public final Function3<RowScope, Composer, Integer, Unit> getLambda$895683927$docscribe_release() {
        return lambda$895683927;
    }
}
