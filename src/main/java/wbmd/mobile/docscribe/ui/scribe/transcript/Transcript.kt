/*
 * Shows a transcript screen whose body follows the view model's state flow: a spinner while
 * loading, the transcript text with search highlighting once loaded, or an error view with retry
 * and home buttons. TranscriptPage sends back, page-load and button events to
 * viewModel.processEvents and hands layout to Transcript, which holds the search query. Search
 * reports each edit through a callback, and Transcript passes the current query to its content
 * lambda, which the loaded branch feeds to highlightMatches. TranscriptRow lays out one speaker
 * line with its timestamp and text.
 */
package wbmd.mobile.docscribe.ui.scribe.transcript

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribePage
import wbmd.mobile.docscribe.ui.scribe.error.ErrorView
import wbmd.mobile.docscribe.ui.scribe.error.PositivePositiveButtons

/**
 * Style that highlightMatches applies to each match; its colors are fixed and do not follow the
 * theme.
 */
private val SearchHighlight = SpanStyle(
    color = Color.Black,
    background = Color(0xFFFFEB3B)
)

@Composable
fun TranscriptPage(viewModel: TranscriptViewModel) {
    val state = viewModel.state
    val backgroundColor = Theme.colors.onSurface
    // Each callback is wrapped in remember keyed on viewModel, so the same lambda instance is
    // reused across recompositions until the view model changes.
    ScribePage(
        title = "Transcript",
        onBackDefault = remember(viewModel) {
            { viewModel.processEvents(TranscriptEvent.OnBackPressed) }
        },
        onLoadedPage = remember(viewModel) {
            { loaded: Boolean -> viewModel.processEvents(TranscriptEvent.OnPageLoaded(loaded)) }
        },
        backgroundColor = backgroundColor
    ) {
        when(state.stateFlow) {
            // The loading branch ignores the query, but the search field is still drawn above the
            // spinner because Transcript always renders Search.
            TranscriptStateFlow.LOADING -> Transcript(state) {
                CircularProgressIndicator()
            }
            // Here text is the current search query; a null transcriptText is shown as an empty
            // string, and verticalScroll lets long transcripts scroll within the filled area.
            TranscriptStateFlow.LOADED -> Transcript(state) { text ->
                Text(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    text = highlightMatches(state.transcriptText ?: "", text),
                    textAlign = TextAlign.Start,
                    style = TextStyle(color = Theme.colors.secondary, fontSize = 16.sp, lineHeight = 20.sp)
                )
            }
            // The error state replaces the whole Transcript layout, so no search field is shown;
            // both buttons only dispatch events back to the view model.
            TranscriptStateFlow.Error -> ErrorView(error = state.error) {
                PositivePositiveButtons(
                    positiveTxt1 = stringResource(R.string.docs_retry),
                    positiveAction1 = remember(viewModel) {
                        { viewModel.processEvents(TranscriptEvent.OnRetry) }
                    },
                    positiveTxt2 = stringResource(R.string.docs_back_to_home),
                    positiveAction2 = remember(viewModel) {
                        { viewModel.processEvents(TranscriptEvent.OnGoToHome) }
                    }
                )
            }
        }
    }
}

/**
 * Lays out the search field above the caller's content and passes the latest query into content on
 * each recomposition.
 */
@Composable
fun Transcript(state: TranscriptState, content: @Composable (String) -> Unit) {
    // The LOADING and LOADED branches call Transcript from different places, so a query typed
    // while loading is not carried over into the loaded view.
    val searchText = remember { mutableStateOf("") }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(color = Theme.colors.background)
                    .padding(10.dp)
        ) {
            // Writing searchText.value recomposes this scope, which reads it on the next line, so
            // content receives every edit.
            Search { text -> searchText.value = text }
            content(searchText.value)
        }
    }
}

@Composable
fun Search(onQuery: (String) -> Unit) {
    // Search keeps its own copy of the text so the field shows what is typed; Transcript's copy
    // changes only through onQuery, and both stay in step because every edit passes through
    // onValueChange.
    val searchText = remember { mutableStateOf("") }
    val shape = RoundedCornerShape(8.dp)

    Box(
        modifier = Modifier.background(Theme.colors.onSurface),
        contentAlignment = Alignment.TopStart
    ) {
        val containerColor = Theme.colors.secondaryContainer
        // All indicator colors are transparent, so only the rounded container marks the field.
        TextField(
            value = searchText.value,
            onValueChange = {
                searchText.value = it
                onQuery(searchText.value)
            },
            placeholder = { Text("Search...") },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 0.dp, start = 16.dp, end = 16.dp, bottom = 16.dp)
                .background(color = containerColor, shape),
            shape = shape,
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedTextColor = Color.Black,
                unfocusedTextColor = Color.Black,
                focusedContainerColor = containerColor,
                unfocusedContainerColor = containerColor,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent
            )
        )
    }

}

// Highlights every case-insensitive occurrence of [query] in [text].
fun highlightMatches(text: String, query: String): AnnotatedString {
    // A blank query returns the text unstyled; this also matters for an empty query, where indexOf
    // would keep finding position 0 and the loop would never advance. Whitespace-only queries get
    // no highlighting.
    if (query.isBlank()) return AnnotatedString(text)
    return buildAnnotatedString {
        append(text)
        // Example: text "Ab ab" and query "ab" match at 0 and 3, styling ranges 0 to 2 and 3 to 5.
        var startIndex = text.indexOf(query, ignoreCase = true)
        while (startIndex >= 0) {
            val endIndex = startIndex + query.length
            addStyle(SearchHighlight, startIndex, endIndex)
            // The search resumes at the end of the previous match, so overlapping matches are
            // skipped: "aaa" with query "aa" highlights only 0 to 2.
            startIndex = text.indexOf(query, startIndex + query.length, ignoreCase = true)
        }
    }
}

/**
 * Shows the speaker in bold, a short separator and the timestamp on one row, with the line's text
 * below.
 */
@Composable
fun TranscriptRow(line: Line) {
    Column(modifier = Modifier.padding(bottom = 16.dp)) {
        Row {
            Text(
                modifier = Modifier.padding(end = 8.dp),
                text = line.speaker,
                style = TextStyle(color = Theme.colors.secondary, fontSize = 16.sp, lineHeight = 20.sp, fontWeight = FontWeight.Bold)
            )
            // A 1dp by 12dp divider centered vertically acts as a vertical bar between speaker and
            // timestamp.
            Divider(
                modifier = Modifier
                    .height(12.dp)
                    .width(1.dp)
                    .background(color = Theme.colors.scrim)
                    .padding(start = 8.dp, end = 8.dp)
                    .align(Alignment.CenterVertically),
            )
            Text(
                modifier =  Modifier.padding(start = 8.dp),
                text = line.timestamp,
                style = TextStyle(
                    color = Theme.colors.onTertiaryContainer,
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight.Normal
                )
            )
        }
        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = line.text,
            style = TextStyle(
                color = Theme.colors.onTertiaryContainer,
                fontSize = 16.sp,
                lineHeight = 20.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Left
            )
        )
    }
}


@PhonePreview
@Composable
private fun TranscriptPreview() {
    // The empty content lambda means the preview shows only the search field over the themed
    // background.
    ScribeTheme { Transcript(state = TranscriptState(transcriptId = 0, networkAvailable = true)) { } }
}
