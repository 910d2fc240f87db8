/*
 * Wraps preview content in a Material Surface that fills the whole screen, so the content draws on
 * the theme's surface colour and uses its content colour.
 */
package wbmd.mobile.docscribe.ui.scribe.home

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Full-screen surface that previews draw on. */
@Composable
fun PhoneSurface(content: @Composable () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize()) { content() }
}
