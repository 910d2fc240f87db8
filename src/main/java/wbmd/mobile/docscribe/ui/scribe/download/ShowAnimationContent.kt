/*
 * Draws the setup screen inside a ConstraintLayout. It places an active recording animation
 * centred on a horizontal guideline 40% down, a bold title starting at a second guideline 60%
 * down, and a smaller explanatory line under the title. All three are centred horizontally between
 * the parent edges and use the theme's secondary colour.
 */
package wbmd.mobile.docscribe.ui.scribe.download

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.ui.widgets.AnimationStatus
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimation
import wbmd.mobile.docscribe.ui.widgets.RecordingAnimationState

@Composable
internal fun ConstraintLayoutScope.ShowAnimationContent() {
   // Guidelines at 40% and 60% from the top
   val (logo, tvTitle, tvSubTitle) = createRefs()
   val spacerRef = createGuidelineFromTop(0.4f)
   val spacerRef2 = createGuidelineFromTop(0.6f)
   Box(
      modifier = Modifier.wrapContentSize().constrainAs(logo) {
         // Linking both top and bottom to the same guideline centres the box vertically on it, so
         // the animation straddles the 40% line rather than sitting below it.
         top.linkTo(spacerRef)
         start.linkTo(parent.start)
         end.linkTo(parent.end)
         bottom.linkTo(spacerRef)
      }
   ) {
      RecordingAnimation(
         RecordingAnimationState(
            AnimationStatus.ACTIVE,
            isRecording = true,
         ),
         null,
         null
      )
   }

   Text(
      text = "Setting up Scribe",
      modifier = Modifier.constrainAs(tvTitle) {
         // Only the top is anchored, so the title extends downward from the 60% line.
         top.linkTo(spacerRef2)
         start.linkTo(parent.start)
         end.linkTo(parent.end)
      },
      style = TextStyle(
         color = Theme.colors.secondary,
         fontSize = 28.sp,
         fontWeight = FontWeight.Bold,
         textAlign = TextAlign.Center,
      )
   )

   Text(
      text = "Installing Scribe components. This should take up to 1 minute.",
      modifier = Modifier.padding(16.dp).constrainAs(tvSubTitle) {
         top.linkTo(tvTitle.bottom)
         start.linkTo(parent.start)
         end.linkTo(parent.end)
      },
      style = TextStyle(
         color = Theme.colors.secondary,
         fontSize = 16.sp,
         fontWeight = FontWeight.Normal,
         textAlign = TextAlign.Center,
      )
   )
}
