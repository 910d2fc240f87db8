/*
 * Folds a packed Color long into a hash: (color hash + seed) * factor, wrapping on overflow.
 */
package wbmd.mobile.nativearticles.presentation.theme;

import androidx.compose.ui.graphics.Color;

public abstract class ColorHashes {

    public static int combineColorHash(long color, int seed, int factor) {
        return (Color.hashCode_impl(color) + seed) * factor;
    }
}
