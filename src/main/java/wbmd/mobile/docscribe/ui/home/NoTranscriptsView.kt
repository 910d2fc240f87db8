/*
 * Renders the home screen's empty state. A full-screen column on the theme background holds a
 * weighted inner column, which centers an icon and two centered lines of text, with the
 * new-transcript button below it. Tapping the button forwards to the caller's onNewTranscript
 * callback. A preview shows the screen inside ScribeTheme with a callback that does nothing.
 */
package wbmd.mobile.docscribe.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun NoTranscript(onNewTranscript: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Theme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The weight of 1f gives this column all the height the button leaves free. Its content is
        // centered in that space, and the button stays at the bottom edge.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {
            // Color.Unspecified leaves the drawable in its own colors instead of tinting it with
            // the current content color.
            Icon(painter = painterResource(R.drawable.docscribe),
                contentDescription = "No visits", tint = Color.Unspecified)
            Text(
                text = stringResource(R.string.docs_your_visits),
                modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            )

            Text(
                text = stringResource(R.string.docs_tap_to_record),
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
            )
        }
        // Each click calls onNewTranscript; the button itself holds no state.
        NewTranscriptButton(onClick = { onNewTranscript() })
    }

}

@PhonePreview
@Composable
private fun NoVisitsPreview() {
    ScribeTheme {
        // The empty lambda lets the preview render without any navigation.
        NoTranscript(onNewTranscript = {})
    }
}
