/*
 * Holds four composable lambdas as static fields. Two are RowScope text bodies, and two are
 * no-argument composables that each pass one of those bodies to ArticleButtonView with a click
 * handler that does nothing.
 */
package wbmd.mobile.nativearticles.presentation.components.core

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Preview content for ArticleButtonView in its outlined and filled styles.
internal object ComposableSingletonsArticleButtonView {
  @JvmField
  val lambda795214047:
      @Composable
      RowScope.() -> Unit =
      {
        Text("Add to Email Alerts")
      }

  /**
   * Outlined button that shows the email-alerts text from the field above.
   */
  @JvmField
  val lambda1928134760:
      @Composable
      () -> Unit =
      {
        ArticleButtonView(
          style = ArticleButtonStyle.Outlined,
          content = lambda795214047,
          onClick = {  },
        )
      }

  @JvmField
  val lambda842967711:
      @Composable
      RowScope.() -> Unit =
      {
        Text("Show More")
      }

  /**
   * Filled button with a default Filled style that shows the Show More text.
   */
  @JvmField
  val lambda1318979480:
      @Composable
      () -> Unit =
      {
        ArticleButtonView(
          style = ArticleButtonStyle.Filled(),
          content = lambda842967711,
          onClick = {  },
        )
      }
}
