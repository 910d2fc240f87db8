/*
 * Renders a swipeable onboarding tutorial: a pager of image-and-text slides with page dots, a
 * header row, and a continue button that either moves to the next slide or, on the last slide,
 * finishes. TutorialScreen connects the view to TutorialViewModel by turning every click and
 * settled swipe into an event passed to processEvents. TutorialScreenExported instead hands those
 * same callbacks to its caller. TutorialView owns the PagerState and shares it with Content, so
 * the button, the pager and the indicator dots all read and move the same page. Swipe callbacks
 * fire only after a page settles, not while the user is dragging.
 */
package wbmd.mobile.docscribe.ui.scribe.tutorial

import androidx.compose.ui.res.stringResource
import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.launch

import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.UIText
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.theme.ScribeTheme
import wbmd.mobile.docscribe.ui.base.ScribePage
import wbmd.mobile.docscribe.ui.base.ViewEvent
import wbmd.mobile.docscribe.ui.commons.AppName
import wbmd.mobile.docscribe.ui.commons.BlueButton

@Composable
fun TutorialScreen(viewModel: TutorialViewModel) {
    val context = LocalContext.current
    // remember keyed on viewModel keeps the same function reference across recompositions; a
    // different viewModel instance produces a new reference.
    val event: (ViewEvent) -> Unit = remember(viewModel) { viewModel::processEvents }
    ScribePage(
        onBackDefault = {
            event(TutorialEvent.Back(context))
        },
        onLoadedPage = {
            event(ViewEvent.OnPageLoaded(it))
        },
        actions = {
            Text(
                modifier = Modifier
                    .wrapContentWidth()
                    .clickable {
                        // The composition's Context is sent with the Skip, Back and Continue
                        // events, so the view model gets it when it handles them.
                        event(TutorialEvent.Skip(context))
                    },
                text = actionButton(viewModel.tutorialDone),
                style = TextStyle(
                    color = Theme.colors.primary,
                )
            )
        }
    ) {
        // Slides are read from TutorialViewModel.slides, which is reached through the type itself
        // rather than through the viewModel instance passed in.
        TutorialView(
            slides = TutorialViewModel.slides,
            onContinueClick = { event(TutorialEvent.Continue(context)) },
            onSwipe = { direction, page ->
                event(TutorialEvent.Swipe(direction, page))
            }
        )
    }
}

/**
 * Has the same layout as TutorialScreen but does not call processEvents: back, skip, continue and
 * swipe go straight to the caller's lambdas, and the view model is only read for tutorialDone.
 */
@Composable
fun TutorialScreenExported(
    viewModel: TutorialViewModel,
    onBackClick: () -> Unit,
    onSkipClick: (Context) -> Unit,
    onContinueClick: (Context) -> Unit,
    onSwipe: (ScribeSwipeDirection, Int) -> Unit
) {
    val context = LocalContext.current
    ScribePage(
        onBackDefault = { onBackClick() },
        actions = {
            Text(
                modifier = Modifier
                    .wrapContentWidth()
                    .clickable {
                        onSkipClick(context)
                    },
                text = actionButton(viewModel.tutorialDone),
                style = TextStyle(
                    color = Theme.colors.primary,
                )
            )
        }
    ) {
        TutorialView(
            TutorialViewModel.slides,
            onContinueClick = onContinueClick,
            onSwipe = onSwipe
        )
    }
}


@Composable
private fun actionButton(tutorialDone: Boolean) = if (tutorialDone) {
    UIText.StringResource(R.string.docs_close)
} else {
    UIText.StringResource(R.string.docs_skip)
}.asString()

@Composable
fun TutorialView(
    slides: List<TutorialSlide>,
    onContinueClick: (Context) -> Unit,
    onSwipe: (ScribeSwipeDirection, Int) -> Unit
) {
    val context = LocalContext.current
    // The pageCount lambda reads slides.size, so the pager's page count follows the list's length;
    // an empty list gives zero pages.
    val state = rememberPagerState(pageCount = {
        slides.size
    })
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.background)
            .padding(start = 16.dp, end = 16.dp, top = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppName()
            // The weighted spacer takes up the free width, pushing the icon to the far end of the
            // row.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(id = R.drawable.icon_hippa),
                contentDescription = "",
                tint = Color.Unspecified,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
        // weight(1f) gives this column all the height left over after the header and the button,
        // so the button stays at the bottom of the screen.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Content(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                indicatorModifier = Modifier.padding(bottom = 16.dp),
                list = slides,
                pagerState = state,
                onSwipe = onSwipe
            )
        }

        BlueButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.dx_continue),
            onClick = {
                if (state.currentPage + 1 == state.pageCount) {
                    // Example with three slides: pressing on page 0 or 1 scrolls forward, and on
                    // page 2 the test 2 + 1 == 3 holds, so the finish callback runs instead.
                    onContinueClick(context)
                } else {
                    // The target page is computed before launching the coroutine, so the scroll
                    // goes to the page after the one shown at the moment of the tap. scrollToPage
                    // jumps there without animating.
                    val newPage = state.currentPage + 1
                    coroutineScope.launch {
                        state.scrollToPage(newPage)
                    }
                }
            }
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Content(
    modifier: Modifier,
    indicatorModifier: Modifier,
    list: List<TutorialSlide>,
    pagerState: PagerState,
    onSwipe: (ScribeSwipeDirection, Int) -> Unit
) {
    // The effect restarts whenever pagerState or onSwipe changes, and each restart takes a fresh
    // baseline from settledPage.
    LaunchedEffect(key1 = pagerState, key2 = onSwipe) {
        // Starting from the current settled page means the flow's first emission equals
        // previousPage, so opening the screen reports no swipe.
        var previousPage = pagerState.settledPage
        snapshotFlow { pagerState.settledPage }.collect { currentPage ->
            if (previousPage != currentPage) {
                // Direction comes from the change in page index, not from finger movement.
                // Settling from 1 to 2 reports Right with 2, and from 2 to 1 reports Left with 1.
                // A programmatic scrollToPage from the continue button is reported the same way.
                val direction = if (currentPage > previousPage) {
                    ScribeSwipeDirection.Right
                } else {
                    ScribeSwipeDirection.Left
                }
                onSwipe(direction, currentPage)
                previousPage = currentPage
            }
        }
    }
    // The pager composes slide pages lazily as they come into view; page indexes from 0 to
    // pageCount - 1 select entries in list.
    HorizontalPager(
        modifier = modifier
            .fillMaxWidth(),
        state = pagerState
    ) { page ->
        val slides = list[page]
        Column(
            modifier = Modifier
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // resId must be a drawable resource that painterResource can load.
            val drawableResource = painterResource(id = slides.resId)
            // The image takes weight(1f), so the title and description keep their natural height
            // and the image shrinks to fit the space left over; ContentScale.Fit keeps its aspect
            // ratio.
            Image(
                painter = drawableResource,
                contentDescription = "Slide Image $page",
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                alignment = Alignment.CenterStart,
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = slides.title,
                textAlign = TextAlign.Start,
                style = TextStyle(
                    color = Theme.colors.onTertiaryContainer,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp,
                )
            )

            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                text = slides.desc,
                textAlign = TextAlign.Start,
                style = TextStyle(
                    color = Theme.colors.onTertiaryContainer,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp,
                )
            )
        }
    }

    // The indicatorModifier from TutorialView adds its 16dp of bottom padding to the 8dp here,
    // giving 24dp below the dots.
    Row(
        modifier = indicatorModifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        repeat(pagerState.pageCount) {
            // currentPage, unlike settledPage, can change partway through a drag, so the
            // highlighted dot may move before onSwipe fires.
            val color = if (pagerState.currentPage == it) {
                Theme.colors.primary
            } else {
                Theme.colors.scrim
            }
            // Padding is applied before clip, so the 4dp gap stays outside the circle; the
            // background is clipped to an 8dp dot.
            Box(
                modifier = Modifier
                    .padding(4.dp)
                    .clip(CircleShape)
                    .background(color)
                    .size(8.dp)
                    .align(Alignment.Bottom)
            )
        }
    }
}

@PhonePreview
@Composable
fun TutorialPreview() {
    // Despite its name, this value is a list of two TutorialSlide entries that is passed straight
    // to TutorialView.
    val viewModel = listOf(
        TutorialSlide(
            resId = R.drawable.slide_how_it_works,
            title = "How it works",
            desc = "Welcome to Scribe, your new assistant for clinical note-taking! " +
                    "This AI-powered tool listens to your patient visits and creates an EHR-ready " +
                    "summary. Say goodbye to hours of writing clinical notes every day!"
        ),
        TutorialSlide(
            resId = R.drawable.slide_record_visit,
            title = "Record your patient visit",
            desc = "Scribe records your entire patient visit, letting you focus on your patient. " +
                    "Simply place your phone on your desk during the visit and easily pause and resume with " +
                    "one tap."
        )
    )

    // Previews TutorialView on its own, without ScribePage or a view model, using no-op continue
    // and swipe callbacks.
    ScribeTheme() {
        TutorialView(viewModel, onContinueClick = { }, onSwipe = { _, _ -> })
    }
}
