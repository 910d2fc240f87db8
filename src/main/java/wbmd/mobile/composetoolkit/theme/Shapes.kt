/*
 * Default Material 3 corner radii returned by ThemeManager.getShapes(); the 999.dp radius on
 * extraLarge gives fully rounded ends.
 */
package wbmd.mobile.composetoolkit.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

val DefaultShapes =
  Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(10.dp),
    extraLarge = RoundedCornerShape(999.dp),
  )
