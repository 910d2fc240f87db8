/*
 * Draws a transcript screen from a view model's state and sends user actions back as
 * TranscriptEvent values through viewModel.processEvents. TranscriptPage picks a body from
 * state.stateFlow: the loading and loaded states both go through Transcript, and the error state
 * shows ErrorView with retry and home buttons. Transcript keeps a search query that Search updates
 * on every edit. When that query is non-empty and the model has lines, Transcript replaces the
 * caller's content with the matching lines, each drawn by TranscriptRow.
 */
package wbmd.mobile.docscribe.ui.transcript

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.base.Page
import wbmd.mobile.docscribe.ui.error.ErrorView
import wbmd.mobile.docscribe.ui.error.PositivePositiveButtons
import wbmd.mobile.docscribe.utils.PhonePreview

@Composable
fun TranscriptPage(viewModel: TranscriptViewModel) {
    // The state is read once per composition, and every branch below draws from this same
    // snapshot.
    val state = viewModel.state
    Page(
        title = "Transcript",
        onBackPress = { viewModel.processEvents(TranscriptEvent.OnBackPressed) },
        loadPage = { viewModel.processEvents(TranscriptEvent.OnPageLoaded(it)) },
        background = Theme.colors.onSurface
    ) {
        when (state.stateFlow) {
            // The loading state still shows the search bar with empty content, so a query can list
            // matching lines whenever state.transcriptModel already holds some.
            TranscriptStateFlow.LOADING -> Transcript(state) {}
            TranscriptStateFlow.LOADED -> {
                Transcript(state) {
                    Text(
                        text = state.transcriptText ?: "",
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        style = TextStyle(
                            color = Theme.colors.secondary,
                            fontSize = 16.sp,
                            lineHeight = 20.sp
                        ),
                        textAlign = TextAlign.Start
                    )
                }
            }

            // Both buttons come from PositivePositiveButtons: the first sends OnRetry and the
            // second sends OnGoToHome.
            TranscriptStateFlow.ERROR -> ErrorView(state.error) {
                PositivePositiveButtons(
                    positiveButtonName = stringResource(R.string.docs_retry),
                    onPositiveClick = { viewModel.processEvents(TranscriptEvent.OnRetry) },
                    negativeButtonName = stringResource(R.string.docs_back_to_home),
                    onNegativeClick = { viewModel.processEvents(TranscriptEvent.OnGoToHome) }
                )
            }

            else -> {}
        }
    }
}

/**
 * Shared frame for the loaded and loading states: the search bar on top, then whatever content the
 * caller passes in, or the lines matching a non-empty query.
 */
@Composable
fun Transcript(
    state: TranscriptState,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Theme.colors.background)
                .padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The query lives in this composition only. Each when branch above calls Transcript
            // from its own call site, so a move from LOADING to LOADED starts again with an empty
            // query.
            var query by remember { mutableStateOf("") }
            Search {
                query = it
            }

            // contains is case-sensitive: the query "pain" matches "chest pain" but not "Pain". An
            // empty query matches every line, so this list is built on each recomposition even
            // when it is not shown.
            val filtered = state.transcriptModel?.list?.filter { it.text.contains(query) }

            // Both checks must pass before matches replace the content. A null model falls back to
            // content(), but a query with zero matches shows an empty scrolling column instead.
            if (query.isNotEmpty() && filtered != null) {
                Column(
                    modifier = Modifier
                        .padding(top = 20.dp)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    // Matching lines keep the order they have in transcriptModel.list.
                    filtered.forEach { TranscriptRow(it) }
                }
            } else {
                content()
            }
        }
    }
}

@Composable
fun Search(onQuery: (String) -> Unit) {
    // Search holds its own copy of the text because TextField needs a value to show. The parent's
    // copy only drives the filtering.
    var query by remember { mutableStateOf("") }
    Box(
        modifier = Modifier.background(Theme.colors.onSurface),
        contentAlignment = Alignment.TopStart
    ) {
        // Each edit stores the full new text and then passes it to onQuery, so the parent always
        // gets the whole string, not just the change.
        TextField(
            value = query,
            onValueChange = {
                query = it
                onQuery(query)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
                .background(
                    Theme.colors.secondaryContainer,
                    RoundedCornerShape(8.dp)
                ),
            placeholder = { Text(text = "Search") },
            singleLine = true,
            shape = RoundedCornerShape(8.dp),
            colors = TextFieldDefaults.colors(
                focusedTextColor = Color.Black,
                unfocusedTextColor = Color.Black,
                focusedContainerColor = Theme.colors.secondaryContainer,
                unfocusedContainerColor = Theme.colors.secondaryContainer,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent
            )
        )
    }
}

/**
 * Draws one transcript line: a header row with the speaker in bold, a short vertical bar and the
 * timestamp, followed by the spoken text beneath it.
 */
@Composable
fun TranscriptRow(line: Line) {
    Column(
        modifier = Modifier.padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = line.speaker,
                modifier = Modifier.padding(end = 8.dp),
                style = TextStyle(
                    color = Theme.colors.secondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp
                )
            )
            // The Divider is sized to 1dp wide and 12dp tall, so it draws as a vertical bar
            // between speaker and timestamp. It is centred vertically against the taller text
            // beside it.
            Divider(
                modifier = Modifier
                    .height(12.dp)
                    .width(1.dp)
                    .background(Theme.colors.scrim)
                    .padding(start = 8.dp, end = 8.dp)
                    .align(Alignment.CenterVertically)
            )
            Text(
                text = line.timestamp,
                modifier = Modifier.padding(start = 8.dp),
                style = TextStyle(
                    color = Theme.colors.onTertiaryContainer,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                )
            )
        }
        // Padding at the top separates the spoken text from the header row. The 16dp bottom
        // padding on the Column spaces the rows apart in the filtered list.
        Text(
            text = line.text,
            modifier = Modifier.padding(top = 8.dp),
            style = TextStyle(
                color = Theme.colors.onTertiaryContainer,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
                textAlign = TextAlign.Left
            )
        )
    }
}

@PhonePreview
@Composable
private fun TranscriptPreview() {
    ScribeTheme {
    }
}
