/*
 * Defines Material 3 corner shapes from 4 to 10 dp, with extraLarge at 999 dp so corners round as
 * far as the shape allows.
 */
package wbmd.mobile.docscribe.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(10.dp),
    extraLarge = RoundedCornerShape(999.dp)
)
