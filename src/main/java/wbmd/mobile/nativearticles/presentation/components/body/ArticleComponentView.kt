/*
 * Turns one article component into its Compose view, and draws a static skeleton of an article
 * body for loading. ArticleComponentView wraps its output in a full-width, top-aligned Column and
 * branches on the component's type. The link listener and link styles go to the text-like views,
 * the video state and player go to the video view, and the forms snapshot goes to the form view.
 * onEvent is passed to the views that raise events. When a component's content is null or blank,
 * the Column is left empty. The shimmer skeleton takes no input, and the two previews show the
 * skeleton and a text component inside ArticleTheme.
 */
package wbmd.mobile.nativearticles.presentation.components.body

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.data.model.ArticleBlockQuote
import wbmd.mobile.nativearticles.data.model.ArticleComponent
import wbmd.mobile.nativearticles.data.model.ArticleFlowBreak
import wbmd.mobile.nativearticles.data.model.ArticleForm
import wbmd.mobile.nativearticles.data.model.ArticleImage
import wbmd.mobile.nativearticles.data.model.ArticleInlineGreybox
import wbmd.mobile.nativearticles.data.model.ArticleList
import wbmd.mobile.nativearticles.data.model.ArticlePullQuote
import wbmd.mobile.nativearticles.data.model.ArticleTable
import wbmd.mobile.nativearticles.data.model.ArticleText
import wbmd.mobile.nativearticles.data.model.ArticleVideo
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.qna.FormsSnapshot
import wbmd.mobile.nativearticles.domain.video.ArticleVideoPlayerState
import wbmd.mobile.nativearticles.presentation.components.body.form.ArticleFormView
import wbmd.mobile.nativearticles.presentation.components.body.image.ArticleImageView
import wbmd.mobile.nativearticles.presentation.components.body.video.ArticleVideoView
import wbmd.mobile.nativearticles.presentation.components.core.ShimmerBox
import wbmd.mobile.nativearticles.presentation.components.core.ShimmerCircle
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme

/**
 * Case-per-view dispatcher for a single [ArticleComponent].
 *
 * Renders only the component's own body, with no inset padding. Each concrete
 * component is routed to its dedicated Compose view; [ArticleFlowBreak] and
 * [ArticleComponent.Unknown] render nothing.
 */
@Composable
fun ArticleComponentView(
    component: ArticleComponent,
    state: ArticleVideoPlayerState?,
    player: ExoPlayer?,
    forms: FormsSnapshot,
    modifier: Modifier = Modifier,
    onEvent: (ArticleScreenEvent) -> Unit,
    listener: LinkInteractionListener? = null,
    styles: TextLinkStyles? = null,
) {
    // fillMaxWidth is chained after the caller's modifier, so the caller's modifiers apply first
    // and the Column then takes the full available width.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The text, pull quote, block quote and greybox branches pass their body through
        // takeIf(isNotBlank), so a null, empty or whitespace-only body such as "  " renders
        // nothing. Lists are always handed to ArticleListView. A form looks up its own state by
        // formId in forms.states, which may be null, and also gets the whole snapshot.
        when (component) {
            is ArticleText -> component.body
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    // The component's style is passed through unchanged, and the link listener and
                    // styles default to null when the caller gives none.
                    ArticleTextView(
                        it,
                        style = component.style,
                        linkInteractionListener = listener,
                        linkStyles = styles,
                    )
                }

            is ArticleImage -> component.data?.let {
                // Tapping the image is turned into an OpenFullscreen image event and sent through
                // onEvent.
                ArticleImageView(
                    it,
                    onImageClick = { onEvent(ArticleScreenEvent.ImageEvent.OpenFullscreen(it)) },
                )
            }

            is ArticleList -> ArticleListView(
                component.type,
                component.items,
                component.style,
                linkInteractionListener = listener,
                linkStyles = styles,
            )

            is ArticlePullQuote -> component.body
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    // The pull quote gets the body that passed the blank check and also the
                    // component's text, which is not checked here.
                    ArticlePullQuoteView(
                        it,
                        component.text,
                        linkInteractionListener = listener,
                        linkStyles = styles,
                    )
                }

            is ArticleBlockQuote -> component.body
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    // Only the checked body and the link settings are passed.
                    ArticleBlockQuoteView(
                        it,
                        linkInteractionListener = listener,
                        linkStyles = styles,
                    )
                }

            is ArticleInlineGreybox -> component.body
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    // The greybox follows the same blank-body rule as the quotes above.
                    ArticleGreyInlineBoxView(
                        it,
                        linkInteractionListener = listener,
                        linkStyles = styles,
                    )
                }

            is ArticleVideo -> component.data?.let { ArticleVideoView(it, state, player, onEvent) }

            is ArticleTable -> component.data?.let { ArticleTableView(it) }

            is ArticleForm -> component.formId?.let { formId ->
                ArticleFormView(
                    formId = formId,
                    state = forms.states[formId],
                    snapshot = forms,
                    onEvent = onEvent,
                )
            }

            is ArticleFlowBreak,
            is ArticleComponent.Unknown,
                -> Unit
        }
    }
}

/**
 * Skeleton mirroring the shape of a typical article body, for use as a loading state.
 */
@Composable
fun ArticleComponentViewShimmer() {
    // A plain Modifier is used here, so the skeleton does not force full width the way
    // ArticleComponentView does.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A tall 220dp block at the top, followed by a narrow centered bar below it.
        ShimmerBox(Modifier.padding(bottom = 8.dp), height = 220.dp)

        ShimmerBox(
            Modifier
                .padding(bottom = 24.dp)
                .align(Alignment.CenterHorizontally),
            height = 10.dp,
            width = 180.dp,
        )

        // Three sections, each made of a 160dp heading bar and four lines. Line indexes 0 to 2
        // pass a null width, which leaves ShimmerBox's own default. Index 3 is set to 220dp, so
        // each section ends on a shorter line.
        repeat(3) {
            ShimmerBox(Modifier.padding(bottom = 12.dp), height = 20.dp, width = 160.dp)
            repeat(4) { lineIndex ->
                val lineWidth = if (lineIndex == 3) 220.dp else null
                ShimmerBox(Modifier.padding(bottom = 6.dp), height = 14.dp, width = lineWidth)
            }

            // A 16dp gap separates each section from the next one.
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Three bullet-style rows, each with a dot followed by two text lines.
        repeat(3) {
            Row(
                modifier = Modifier.padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The 6dp top padding moves the 8dp dot down so it sits near the middle of the
                // first 14dp line.
                ShimmerCircle(Modifier.padding(top = 6.dp), size = 8.dp)

                Spacer(modifier = Modifier.width(12.dp))

                // weight(1f) gives this column whatever width is left after the dot and the 12dp
                // spacer.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    ShimmerBox(Modifier.padding(bottom = 6.dp), height = 14.dp)
                    ShimmerBox(height = 14.dp, width = 200.dp)
                }
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // A second 200dp block with a 160dp centered bar below it.
        ShimmerBox(Modifier.padding(bottom = 8.dp), height = 200.dp)
        ShimmerBox(
            Modifier
                .padding(bottom = 24.dp)
                .align(Alignment.CenterHorizontally),
            height = 10.dp,
            width = 160.dp,
        )
        // Two lines with the default width, then a 240dp line as a shorter final line.
        repeat(2) {
            ShimmerBox(Modifier.padding(bottom = 6.dp), height = 14.dp)
        }
        ShimmerBox(height = 14.dp, width = 240.dp)
    }
}

@PhonePreview
@Composable
private fun ArticleComponentViewShimmerPreview() {
    ArticleTheme { ArticleComponentViewShimmer() }
}

/**
 * The preview passes a non-blank body, so the ArticleText branch draws a view. It uses null video
 * state, a null player and an empty FormsSnapshot.
 */
@PhonePreview
@Composable
private fun ArticleComponentViewTextPreview() {
    ArticleTheme {
        ArticleComponentView(
            component = ArticleText(
                body = "Body copy.",
            ),
            state = null,
            player = null,
            forms = FormsSnapshot(),
            onEvent = {},
        )
    }
}
