/*
 * Draws loading placeholders, a rounded bar and a circle, each filled with a moving diagonal
 * gradient. Both shapes get their paint from rememberShimmerBrush. That function animates an
 * offset from 0 to distance and builds a linear gradient from three theme colors read through
 * LocalArticleColors. Each shape calls the function itself, so each runs its own infinite
 * transition. The previews render each shape inside ArticleTheme.
 */
package wbmd.mobile.nativearticles.presentation.components.core

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors

/**
 * A null width fills the parent's width, and any other value sets a fixed width. These size
 * modifiers are chained after the caller's modifier. The clip comes before the background so the
 * gradient is painted only inside the rounded corners.
 */
@Composable
public fun ShimmerBox(
  modifier: Modifier = Modifier,
  height: Dp = 16.dp,
  width: Dp? = null,
  cornerRadius: Dp = 4.dp,
) {
  val brush = rememberShimmerBrush()
  Box(
    modifier = modifier
        .then(
          other = if (width != null) Modifier.width(width) else Modifier.fillMaxWidth(),
        )
        .height(height)
        .clip(shape = RoundedCornerShape(cornerRadius))
        .background(brush = brush),
  )
}

@PhonePreview
@Composable
private fun ShimmerBoxPreview() {
  ArticleTheme {
    ShimmerBox(height = 20.dp)
  }
}

/**
 * The size value sets both width and height. Clipping to CircleShape before the background keeps
 * the gradient inside the circle.
 */
@Composable
public fun ShimmerCircle(
  modifier: Modifier = Modifier,
  size: Dp = 40.dp,
) {
  val brush = rememberShimmerBrush()
  Box(
    modifier = modifier
        .size(size)
        .clip(shape = CircleShape)
        .background(brush = brush),
  )
}

@PhonePreview
@Composable
private fun ShimmerCirclePreview() {
  ArticleTheme {
    ShimmerCircle(size = 48.dp)
  }
}

/**
 * The distance value is both the length of the sweep in pixels and the length of the gradient
 * band. The durationMillis value is the time of one sweep.
 */
@Composable
public fun rememberShimmerBrush(
  distance: Float = 1000f,
  durationMillis: Int = 1300,
): Brush {
  val transition = rememberInfiniteTransition(label = "shimmer")
  // Restart mode makes translate jump from distance back to 0 on each cycle, so the band always
  // travels the same way.
  val translate by transition.animateFloat(
    initialValue = 0f,
    targetValue = distance,
    animationSpec = infiniteRepeatable(
      animation = tween(
        durationMillis = durationMillis,
        easing = FastOutSlowInEasing,
      ),
      repeatMode = RepeatMode.Restart,
    ),
    label = "shimmer_translate",
  )
  val articleColors = LocalArticleColors.current
  val colors = listOf(
    articleColors.shimmerStart,
    articleColors.shimmerMid,
    articleColors.shimmerEnd,
  )
  // The start point trails the end point by distance on both axes, which gives a 45-degree band.
  // For example, at translate 400 with distance 1000, the band runs from (-600,-600) to (400,400)
  // and slides in from the top-left.
  return Brush.linearGradient(
    colors = colors,
    start = Offset(translate - distance, translate - distance),
    end = Offset(translate, translate),
  )
}
