/*
 * Sets a layout node's measure policy through composer and its resolved composition locals through
 * composer2, both via Updater with the node setters from ComposeUiNode.Companion.
 */
package wbmd.mobile.nativearticles.presentation.components.body;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;

public abstract class BodyNodeUpdater {

    public static Function2 updateNode(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy measurePolicy,
                                       Composer composer2, CompositionLocalMap compositionLocalMap) {
        Updater.set_impl_2(composer, measurePolicy, companion.getSetMeasurePolicy());
        Updater.set_impl_2(composer2, compositionLocalMap, companion.getSetResolvedCompositionLocals());
        // The composite-key-hash setter is returned, not invoked, so applying it is left to the
        // caller.
        return companion.getSetCompositeKeyHash();
    }
}
