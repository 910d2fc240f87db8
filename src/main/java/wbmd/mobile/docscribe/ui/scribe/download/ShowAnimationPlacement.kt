/*
 * Fills the whole screen with a ConstraintLayout so the setup content's percentage guidelines
 * resolve against the full height.
 */
package wbmd.mobile.docscribe.ui.scribe.download

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout

// ConstraintLayout measures and places the setup content
@Composable
fun ShowAnimation() {
   ConstraintLayout(modifier = Modifier.fillMaxSize()) {
      ShowAnimationContent()
   }
}
