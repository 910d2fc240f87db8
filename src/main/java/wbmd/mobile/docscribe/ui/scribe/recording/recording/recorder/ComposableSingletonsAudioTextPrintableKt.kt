/*
 * Renders a fixed screen: a Box that fills all available space and is painted with the theme's
 * background color centers one FadingText call, which receives a single hard-coded string literal.
 */
package wbmd.mobile.docscribe.ui.scribe.recording.recording.recorder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import wbmd.mobile.composetoolkit.theme.Theme

@Composable
fun AudioTextPrintableContent() {
    Box(
        modifier = Modifier
            .background(Theme.colors.background)
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The literal is passed exactly as written, escaped sequences included. This composable
        // adds no state or parameters of its own.
        FadingText("ou Shh. Thanks, don\\u0027t go to the way to show up right away. But it is more likely to have it in heaven. I\\u0027m fortunate to be here. We found that there are no safe amounts of alcohol. all, save times the drink during pregnancy. Yes, fatal alcohol. in terms of current babies, what more are to baby\\u0027s born and to have your dream. But, it\\u0027s a really good thing. That\\u0027s not always the case. See? the They seem like a small amount of alcohol in the grown woman. pretty high concentration for the lurch. So, I\\u0027m putting my baby in danger. I don\\u0027t know that yet. beating yourself up it won\\u0027t do anything  \\n Provide a SOAP note summary (Subjective, Objective, Assessment, Plan of Action from a doctor\\u0027s perspective based on the given medical dialogue")
    }

}
