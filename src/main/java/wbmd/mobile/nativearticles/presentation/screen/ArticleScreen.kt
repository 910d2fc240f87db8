/*
 * Renders the native article screen: ArticleScreen maps the screen state and the UI state to an
 * article body, an error view or a shimmer placeholder inside a pull-to-refresh scaffold. Over
 * that it layers full-screen images, two bottom sheets, a brand alert ad and toasts. ArticleBody
 * may wrap Content in a sticky banner ad. Content builds one lazy list: header items, the table of
 * contents, body components with inline ads between them, a trailing ad, engagement and credits.
 * Most user actions leave as ArticleScreenEvent values through onEvent, and the scroll position is
 * reported back the same way. When the ads delegate is null, no ad slots are composed.
 */
package wbmd.mobile.nativearticles.presentation.screen

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.nativearticles.ArticleDebugModule
import wbmd.mobile.nativearticles.api.ArticleAdsDelegate
import wbmd.mobile.nativearticles.api.config.ArticleUiElement
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleContributor
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.ArticleScreenState
import wbmd.mobile.nativearticles.domain.engagement.Engagement
import wbmd.mobile.nativearticles.domain.error.ArticleErrorResult
import wbmd.mobile.nativearticles.domain.presentation.ArticlePresentation
import wbmd.mobile.nativearticles.domain.qna.FormsSnapshot
import wbmd.mobile.nativearticles.data.model.ArticleVideo
import wbmd.mobile.nativearticles.domain.toast.ArticleToast
import wbmd.mobile.nativearticles.domain.usecase.resolveHeroVideo
import wbmd.mobile.nativearticles.domain.video.ArticleVideoPlayerState
import wbmd.mobile.nativearticles.domain.video.resolveVideoPlaybackUrl
import wbmd.mobile.nativearticles.presentation.components.body.ArticleComponentView
import wbmd.mobile.nativearticles.presentation.components.body.ArticleComponentViewShimmer
import wbmd.mobile.nativearticles.presentation.components.body.image.ArticleFullScreenImageView
import wbmd.mobile.nativearticles.presentation.components.body.toc.ArticleStickyTableOfContentsOverlay
import wbmd.mobile.nativearticles.presentation.components.body.toc.ArticleTableOfContentsView
import wbmd.mobile.nativearticles.presentation.components.body.toc.rememberArticleTableOfContentsState
import wbmd.mobile.nativearticles.presentation.components.core.ArticleToastHost
import wbmd.mobile.nativearticles.presentation.components.core.ShimmerBox
import wbmd.mobile.nativearticles.presentation.components.header.ArticleEngagement
import wbmd.mobile.nativearticles.presentation.components.header.ArticleHeaderView
import wbmd.mobile.nativearticles.presentation.components.header.ArticleHeaderViewShimmer
import wbmd.mobile.nativearticles.presentation.components.header.ArticleHeroVideoView
import wbmd.mobile.nativearticles.presentation.components.header.ArticleTopBar
import wbmd.mobile.nativearticles.presentation.components.header.ArticleBreadcrumbView
import wbmd.mobile.nativearticles.presentation.components.meta.ArticleCredits
import wbmd.mobile.nativearticles.presentation.components.sheet.AudioSettingsBottomSheet
import wbmd.mobile.nativearticles.presentation.components.sheet.AuthorsAndDisclosuresBottomSheet
import wbmd.mobile.nativearticles.presentation.theme.ArticleTheme
import wbmd.mobile.nativearticles.presentation.theme.LocalArticleColors

/**
 * Chooses whether the article content is wrapped in the delegate's sticky banner ad. The content
 * lambda is built first, so the same Content call can either be handed to the delegate or invoked
 * directly. The wrapper the delegate returns is a composable that is called right away.
 */
@Composable
private fun ArticleBody(
    presentation: ArticlePresentation,
    videoStates: Map<String, ArticleVideoPlayerState>,
    exoPlayers: Map<String, ExoPlayer>,
    forms: FormsSnapshot?,
    engagement: Engagement?,
    delegate: ArticleAdsDelegate?,
    hiddenElements: Set<ArticleUiElement>,
    listener: LinkInteractionListener,
    styles: TextLinkStyles,
    onEvent: (ArticleScreenEvent) -> Unit,
) {
    val article = presentation.article
    val guid = article.guid
    val body: @Composable () -> Unit = {
        Content(
            article,
            presentation.paragraphIndexMap,
            videoStates,
            exoPlayers,
            forms,
            engagement,
            delegate,
            hiddenElements,
            listener,
            styles,
            onEvent = onEvent,
        )
    }
    // The banner wrapper is used only when there is a delegate and a non-blank GUID. With a null
    // delegate, a null GUID or a whitespace-only GUID, the body is composed without it.
    if (delegate != null && guid != null && guid.isNotBlank()) {
        delegate.wrapWithStickyBannerAd(guid, body)()
    } else {
        body()
    }
}

/**
 * Entry point of the screen. state decides which of the three views is shown and drives the side
 * effect, while uiState supplies the data for every view, the top bar and the overlays. exoPlayers
 * is looked up by video URL further down. toasts defaults to an empty flow, so the toast host gets
 * nothing unless a caller supplies a flow.
 */
@Composable
fun ArticleScreen(
    state: ArticleScreenState,
    uiState: ArticleScreenState.Ui,
    exoPlayers: Map<String, ExoPlayer>,
    modifier: Modifier = Modifier,
    toasts: Flow<ArticleToast> = emptyFlow(),
    delegate: ArticleAdsDelegate? = null, // null = no ad slots
    onEvent: (ArticleScreenEvent) -> Unit,
) {
    val colors = LocalArticleColors.current
    val context = LocalContext.current
    // Only URL annotations are forwarded, as an OnLinkClick event carrying the current Context;
    // other annotation kinds are ignored. The listener is rebuilt only when onEvent changes.
    val onLinkClick = remember(onEvent) {
        LinkInteractionListener { link ->
            if (link is LinkAnnotation.Url) onEvent(ArticleScreenEvent.OnLinkClick(link.url, context))
        }
    }
    // Links take the theme's link color and gain an underline only while pressed. The styles
    // object is recreated when the article colors change.
    val linkStyles = remember(colors) {
        TextLinkStyles(
            style = SpanStyle(color = colors.link),
            pressedStyle = SpanStyle(textDecoration = TextDecoration.Underline),
        )
    }
    // Measured height of the screen; the bottom sheets are offset from it.
    var screenHeight by remember { mutableIntStateOf(0) }
    // Converted to dp with the current density. Before the first size callback the height is 0, so
    // this value is 0.dp on the first frame.
    val screenHeightDp = with(LocalDensity.current) { screenHeight.toDp() }
    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { size -> screenHeight = size.height },
    ) {
        val scaffoldBackground = MaterialTheme.colorScheme.background
        // The top bar gets a flag that is true only in the Success state, plus the title, saved,
        // audio, share, tooltip and hidden-element values from uiState.
        Scaffold(
            topBar = {
                ArticleTopBar(
                    Modifier.fillMaxWidth(),
                    uiState.title,
                    state is ArticleScreenState.Success,
                    uiState.articleSaved,
                    uiState.audioStatus,
                    uiState.canShare,
                    uiState.showPlayTooltip,
                    uiState.hiddenElements,
                    onEvent,
                )
            },
            containerColor = scaffoldBackground,
        ) { scaffoldPadding ->
            LaunchedEffect(state) {
                // Relaunched each time state changes, which cancels the previous run. Because the
                // key is state alone, the effect receives the uiState from the composition in
                // which state last changed; uiState updates on their own do not restart it.
                articleScreenEffect(state, uiState, onEvent)
            }

            // Only the Refresh state shows the pull-to-refresh indicator. Pulling just sends a
            // Refresh event and leaves the state change to whoever handles it.
            val refreshing = state is ArticleScreenState.Refresh

            PullToRefreshBox(
                isRefreshing = refreshing,
                onRefresh = { onEvent(ArticleScreenEvent.Refresh) },

                modifier = Modifier
                    .padding(scaffoldPadding)
                    .fillMaxSize(),
            ) {
                // Cross-fades between states that compare unequal. The incoming view fades in over
                // 400 ms while the outgoing one fades out over 200 ms, so the old content is gone
                // halfway through the new fade.
                AnimatedContent(
                    targetState = state,
                    transitionSpec = {
                        fadeIn(animationSpec = tween(durationMillis = 400, easing = FastOutSlowInEasing)) togetherWith
                            fadeOut(animationSpec = tween(durationMillis = 200, easing = FastOutLinearInEasing))
                    },
                ) { stateForContent ->
                    // While refreshing, keep showing what was displayed before.
                    val displayedState = if (stateForContent is ArticleScreenState.Refresh) {
                        // previous may be null, as in the refresh preview. A null displayed state
                        // matches no branch below and falls through to the loading shimmer.
                        stateForContent.previous
                    } else {
                        stateForContent
                    }
                    // Three branches: article body, error view, or the shimmer loading view.
                    val article = uiState.presentation
                    // Null unless the displayed state is an Error.
                    val displayedError = (displayedState as? ArticleScreenState.Error)?.result
                    when {
                        // The article comes from the current uiState rather than from the animated
                        // state. A Success state without a presentation therefore still shows the
                        // shimmer.
                        displayedState is ArticleScreenState.Success && article != null -> {
                            ArticleBody(
                                presentation = article,
                                videoStates = uiState.videoStates,
                                exoPlayers = exoPlayers,
                                forms = uiState.forms,
                                engagement = uiState.engagement,
                                delegate = delegate,
                                hiddenElements = uiState.hiddenElements,
                                listener = onLinkClick,
                                styles = linkStyles,
                                onEvent = onEvent,
                            )
                        }
                        // Only Message errors have a view here; any other error result falls
                        // through to the loading shimmer. Retry sends the same Refresh event as
                        // pull-to-refresh.
                        displayedError is ArticleErrorResult.Message -> {
                            ErrorView(message = displayedError, onRetry = { onEvent(ArticleScreenEvent.Refresh) })
                        }
                        else -> LoadingView()
                    }
                }

                // Full-screen image overlay painted over the reading surface.
                AnimatedVisibility(
                    visible = uiState.fullScreenImages != null,
                    enter = fadeIn(animationSpec = tween(300)),
                    exit = fadeOut(animationSpec = tween(300)),
                ) {
                    // The let unwraps the nullable image state for the viewer, and initialIndex
                    // selects the page opened first.
                    uiState.fullScreenImages?.let { imagesState ->
                        ArticleFullScreenImageView(
                            images = imagesState.images,
                            initialPage = imagesState.initialIndex,
                            onClose = { onEvent(ArticleScreenEvent.ImageEvent.CloseFullscreen) },
                        )
                    }
                }

                // Sheets are offset by the screen height minus the scaffold's top padding.
                val sheetTopOffset = screenHeightDp - scaffoldPadding.calculateTopPadding()

                // The audio sheet stays in the composition and is toggled by its visible flag
                // rather than being added and removed.
                AudioSettingsBottomSheet(
                    visible = uiState.showAudioSettings,
                    maxHeight = sheetTopOffset,
                    onDismiss = { onEvent(ArticleScreenEvent.AudioEvent.HideSettingsBottomSheet) },
                )

                // Shown only when the flag is set and the loaded article reports disclosures. With
                // no presentation the comparison with true fails, and the disclosure and
                // contributor lists fall back to empty.
                AuthorsAndDisclosuresBottomSheet(
                    visible = uiState.showDisclosures && (uiState.presentation?.article?.hasDisclosures == true),
                    maxHeight = sheetTopOffset,
                    disclosures = uiState.presentation?.article?.context?.disclosures.orEmpty(),
                    contributors = uiState.presentation?.article?.contributors.orEmpty(),
                    linkListener = onLinkClick,
                    linkStyles = linkStyles,
                    onDismiss = { onEvent(ArticleScreenEvent.EngagementEvent.HideDisclosure) },
                    // Article credits shown in the sheet; null when no article is loaded.
                    copyright = uiState.presentation?.article?.let { article ->
                        @Composable {
                            ArticleCredits(
                                article = article,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                    },
                )
            }
        }

        // Brand alert ad, shown once an article with a GUID has loaded.
        val articleGuid = uiState.presentation?.article?.guid
        // Composed in the outer Box after the Scaffold, so the brand alert draws above the reading
        // surface. The GUID comes from uiState; a blank or missing GUID, or any state other than
        // Success, skips the delegate call.
        if (state is ArticleScreenState.Success && !articleGuid.isNullOrBlank()) {
            delegate?.brandAlertAdView(articleGuid)?.invoke()
        }

        // Added last in the Box, so toasts draw above both the scaffold and the brand alert ad.
        ArticleToastHost(
            toasts = toasts,
            // Offset below the status bar.
            modifier = Modifier
                .align(Alignment.TopCenter)
                .windowInsetsPadding(WindowInsets.statusBars),
        )
    }
}

/**
 * Builds the scrollable article as one LazyColumn whose item keys are fixed strings, so items keep
 * their identity as optional ones appear or disappear. It resolves the hero video, computes the
 * table-of-contents offset, reports the scroll position as Scroll events and places the delegate's
 * ads between items. paragraphIndexMap is read by component index: a non-negative entry is the
 * paragraph number used to request an inline ad, and a negative entry means no ad.
 */
@Composable
private fun Content(
    article: Article,
    paragraphIndexMap: List<Int>,
    videoStates: Map<String, ArticleVideoPlayerState>,
    exoPlayers: Map<String, ExoPlayer>,
    forms: FormsSnapshot?,
    engagement: Engagement?,
    delegate: ArticleAdsDelegate?,
    hiddenElements: Set<ArticleUiElement>,
    listener: LinkInteractionListener,
    styles: TextLinkStyles,
    modifier: Modifier = Modifier,
    onEvent: (ArticleScreenEvent) -> Unit,
) {
    val listState = rememberLazyListState()
    val colors = LocalArticleColors.current
    // A missing GUID becomes an empty string, so the delegate lookups below still receive a
    // non-null key.
    val articleGuid = article.guid ?: ""
    // Resolved once per article. The playback URL is then recomputed only when the hero video or
    // ArticleDebugModule's active environment changes.
    val heroVideo = remember(article) { article.resolveHeroVideo() }
    val environment = ArticleDebugModule.activeEnvironment
    val heroVideoUrl = remember(heroVideo, environment) {
        resolveVideoPlaybackUrl(heroVideo?.assetPath, environment)
    }
    // Asked of the delegate on every recomposition. A null result means there is no header ad item
    // and one fewer leading item.
    val headerAd = delegate?.headerAd(articleGuid)
    // Counts the optional items above the hero video: 0, 1 or 2. Example: with a header ad, a
    // breadcrumb and a non-blank hero URL, the table-of-contents state is told that 2 + 1 + 2 = 5
    // items come before its card; the fixed 2 is the header view and its divider.
    val leadingItemCount = (if (headerAd != null) 1 else 0) + (if (article.publicationTitles.isNotEmpty()) 1 else 0)
    // Items above the body: header ad, breadcrumb, hero video, header view and header divider.
    val tocState = rememberArticleTableOfContentsState(
        article,
        listState,
        leadingItemCount + (if (heroVideoUrl.isNullOrBlank()) 0 else 1) + 2,
    )
    // Emits a Scroll event with the first visible index and whether the list has left the very
    // top. distinctUntilChanged drops repeats: (0, 0px) gives (0, false), (0, 30px) gives (0,
    // true), (0, 60px) repeats that pair and is dropped, and (1, 0px) gives (1, true). Keyed on
    // Unit, the collector starts once while Content stays composed and keeps the onEvent it
    // captured then.
    LaunchedEffect(Unit) {
        snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
            .map { (index, offset) -> index to (index > 0 || offset > 0) }
            .distinctUntilChanged()
            .collectLatest { (index, scrolled) -> onEvent(ArticleScreenEvent.Scroll(index, scrolled)) }
    }
    // ScrollPageTracker reports through the same Scroll event, so the handler can receive Scroll
    // events from both this tracker and the flow above.
    ScrollPageTracker(listState) { index, flag -> onEvent(ArticleScreenEvent.Scroll(index, flag)) }
    Box(modifier = modifier) {
        // Wrapping the whole list lets text be selected across items. The sticky overlay sits
        // outside the selection container.
        SelectionContainer {
            // 24.dp padding at the top and bottom and 16.dp gaps between items. Horizontal padding
            // is set per item instead, and the ad items are added without it.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                if (headerAd != null) {
                    item(key = "header_ad") { headerAd() }
                }
                if (article.publicationTitles.isNotEmpty()) {
                    item(key = "breadcrumb") {
                        ArticleBreadcrumbView(article, Modifier.padding(horizontal = 16.dp))
                    }
                }
                if (heroVideoUrl != null) {
                    // The video's state and player are looked up by its playback URL, the same
                    // kind of key used for videos in the body.
                    item(key = "hero_video") {
                        ArticleHeroVideoView(
                            heroVideoUrl,
                            heroVideo?.posterUrl,
                            videoStates[heroVideoUrl],
                            exoPlayers[heroVideoUrl],
                            onEvent,
                            Modifier.padding(horizontal = 16.dp),
                        )
                    }
                }
                // The header view and its divider are always present, which matches the fixed 2 in
                // the table-of-contents offset.
                item(key = "header_view") {
                    ArticleHeaderView(
                        article,
                        engagement,
                        Modifier.padding(horizontal = 16.dp),
                        hiddenElements,
                        onEvent,
                    )
                }
                item(key = "header_divider") {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 8.dp),
                        color = colors.divider,
                    )
                }
                if (article.tableOfContents.isNotEmpty()) {
                    // Anchor clicks go to the table-of-contents state rather than through onEvent,
                    // and the current anchor id is read from that same state.
                    item(key = "toc_card") {
                        ArticleTableOfContentsView(
                            article.tableOfContents,
                            tocState.currentAnchorId,
                            Modifier.padding(horizontal = 16.dp),
                            tocState::onAnchorClick,
                        )
                    }
                }
                // Body components are keyed by position, so inserting or reordering components
                // changes their keys.
                itemsIndexed(article.components, key = { index, _ -> "c_$index" }) { index, component ->
                    val videoUrl = (component as? ArticleVideo)?.data?.resolveUrl()
                    // Only ArticleVideo components resolve a URL; for all others, state and player
                    // are null. A missing forms snapshot is replaced with an empty FormsSnapshot.
                    ArticleComponentView(
                        component = component,
                        state = videoUrl?.let { videoStates[it] },
                        player = videoUrl?.let { exoPlayers[it] },
                        forms = forms ?: FormsSnapshot(),
                        listener = listener,
                        styles = styles,
                        onEvent = onEvent,
                    )
                    // getOrElse covers a map shorter than the component list. Example: with the
                    // map [0, -1, 1], inline ads are requested for paragraph 0 after component 0
                    // and for paragraph 1 after component 2, each inside the same lazy item as its
                    // component.
                    val paragraphIndex = paragraphIndexMap.getOrElse(index) { -1 }
                    if (paragraphIndex >= 0) {
                        delegate?.inlineAd(articleGuid, paragraphIndex)?.invoke()
                    }
                }
                // A Top Picks ad and the trailing inline ad are alternatives, so at most one of
                // them is added.
                val topPicksAd = delegate?.topPicksAd(articleGuid)
                if (topPicksAd != null) {
                    item(key = "top_picks_ad") { topPicksAd() }
                } else {
                    // Without a Top Picks ad, an inline ad follows the last paragraph.
                    val paragraphCount = paragraphIndexMap.count { it >= 0 }
                    // With the map [0, -1, 1], paragraphCount is 2, one past the last paragraph
                    // number used above, so the trailing slot asks for inline ad 2.
                    val trailingInlineAd = delegate?.inlineAd(articleGuid, paragraphCount)
                    if (trailingInlineAd != null) {
                        item(key = "trailing_inline_ad") { trailingInlineAd() }
                    }
                }
                // Engagement actions appear only when engagement data exists. Credits are always
                // the last item.
                if (engagement != null) {
                    item(key = "actions") {
                        ArticleEngagement(engagement, Modifier.padding(horizontal = 16.dp), onEvent)
                    }
                }
                item(key = "credits") {
                    ArticleCredits(
                        article = article,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        linkListener = listener,
                        linkStyles = styles,
                    )
                }
            }
        }
        // Drawn after the list in the Box, so it sits over the top of the list; it reads the same
        // tocState as the card.
        ArticleStickyTableOfContentsOverlay(tocState, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * Centered error message with a Retry button. The column scrolls vertically so a long message
 * stays reachable, and the text comes from a string resource formatted with textArgs spread as
 * varargs.
 */
@Composable
private fun ErrorView(
    message: ArticleErrorResult.Message,
    onRetry: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(message.textRes, *message.textArgs.toTypedArray()),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Button(onClick = onRetry) {
                // The button label is a literal rather than a string resource.
                Text(text = "Retry")
            }
        }
    }
}

/**
 * Placeholder laid out like the loaded screen: a header shimmer, a 1.dp line where the divider
 * goes, then a body shimmer, separated by 24.dp gaps.
 */
@Composable
private fun LoadingView() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 24.dp),
    ) {
        ArticleHeaderViewShimmer()
        Spacer(modifier = Modifier.height(24.dp))
        ShimmerBox(height = 1.dp)
        Spacer(modifier = Modifier.height(24.dp))
        ArticleComponentViewShimmer()
    }
}

/**
 * The previews use an empty player map and an event handler that does nothing.
 */
@PhonePreview
@Composable
private fun ArticleScreenLoadingPreview() {
    ArticleTheme {
        ArticleScreen(
            state = ArticleScreenState.Loading,
            uiState = ArticleScreenState.Ui(),
            exoPlayers = emptyMap(),
            onEvent = {},
        )
    }
}

/**
 * With previous set to null, the displayed state is null, so this preview shows the loading
 * shimmer under the refresh indicator.
 */
@PhonePreview
@Composable
private fun ArticleScreenRefreshPreview() {
    ArticleTheme {
        ArticleScreen(
            state = ArticleScreenState.Refresh(previous = null),
            uiState = ArticleScreenState.Ui(),
            exoPlayers = emptyMap(),
            onEvent = {},
        )
    }
}

/**
 * Uses a platform string so the error view has a valid resource that needs no arguments.
 */
@PhonePreview
@Composable
private fun ArticleScreenErrorPreview() {
    ArticleTheme {
        ArticleScreen(
            state = ArticleScreenState.Error(
                result = ArticleErrorResult.Message(
                    textRes = android.R.string.unknownName,
                    textArgs = emptyList(),
                ),
            ),
            uiState = ArticleScreenState.Ui(),
            exoPlayers = emptyMap(),
            onEvent = {},
        )
    }
}

/**
 * Success with a presentation renders the article list. With no delegate no ad slots appear, the
 * empty component list leaves the body empty, and the non-null engagement adds the actions item
 * above the credits.
 */
@PhonePreview
@Composable
private fun ArticleScreenSuccessPreview() {
    ArticleTheme {
        // Minimal article for the preview.
        val article = Article(
            title = "Sample Article",
            contributors = listOf(ArticleContributor(name = "Sample Author")),
            components = emptyList(),
        )
        ArticleScreen(
            state = ArticleScreenState.Success,
            uiState = ArticleScreenState.Ui(
                presentation = ArticlePresentation(
                    article = article,
                    paragraphIndexMap = emptyList(),
                ),
                forms = FormsSnapshot(),
                engagement = Engagement(),
            ),
            exoPlayers = emptyMap(),
            onEvent = {},
        )
    }
}
