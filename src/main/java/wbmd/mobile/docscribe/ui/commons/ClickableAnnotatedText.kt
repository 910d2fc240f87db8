package wbmd.mobile.docscribe.ui.commons

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign

/** Styled text that calls [onClick] when any part of it is tapped. */
@Composable
fun ClickableAnnotatedText(
    annotatedString: AnnotatedString,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Text(
        text = annotatedString,
        modifier = modifier.clickable(onClick = onClick),
        textAlign = TextAlign.Center,
    )
}
