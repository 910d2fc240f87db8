/*
 * Shorthand for reading the color scheme, typography and shapes of the nearest enclosing
 * MaterialTheme, such as the one BaseTheme sets up; the getters are composable, so they work only
 * during composition.
 */
package wbmd.mobile.composetoolkit.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable

@Stable
object Theme {
  val colors: ColorScheme
    @Composable get() = MaterialTheme.colorScheme

  val typography: Typography
    @Composable get() = MaterialTheme.typography

  val shapes: Shapes
    @Composable get() = MaterialTheme.shapes
}
