/*
 * Stores rememberedValue in the composer's current remember slot, then applies block to value on
 * the current node, in that order.
 */
package wbmd.mobile.nativearticles.presentation.components.body;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public abstract class RememberAndApply {

    public static void rememberAndApply(int rememberedValue, Composer composer, int value, Function2 block) {
        composer.updateRememberedValue(rememberedValue);
        composer.apply(value, block);
    }
}
