/*
 * Renders a paged tutorial in which every user action becomes a TutorialEvent handed to the view
 * model's processEvents. TutorialScreen puts TutorialView inside a Page whose back control and
 * text action send Back and Skip. TutorialView owns the pager state and stacks the app name, the
 * slides, the dot indicator and a button. The button moves forward one page, or sends Continue on
 * the last page. Content draws each slide and reports pager movement through onSwipe, which
 * TutorialView turns into Swipe events.
 */
package wbmd.mobile.docscribe.ui.tutorial

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.launch
import wbmd.mobile.docscribe.R
import wbmd.mobile.docscribe.config.ScribePrefs
import wbmd.mobile.docscribe.theme.Theme
import wbmd.mobile.docscribe.ui.base.Page
import wbmd.mobile.docscribe.ui.commons.AppName
import wbmd.mobile.docscribe.ui.commons.BlueButton
import wbmd.mobile.docscribe.utils.PhonePreview
import wbmd.mobile.docscribe.utils.UIText

@Composable
fun TutorialScreen(viewModel: TutorialViewModel) {
    val context = LocalContext.current
    // A bound reference to processEvents, so every child gets one callback and all navigation
    // decisions stay in the view model.
    val event = viewModel::processEvents

    Page(
        onClickBackAction = { event(TutorialEvent.Back(context)) },
        action = {
            Text(
                text = actionButton(viewModel.tutorialDone),
                modifier = Modifier
                    .wrapContentWidth()
                    .clickable {
                        event(TutorialEvent.Skip(context))
                    },
                style = TextStyle(
                    color = Theme.colors.primary
                )
            )
        }
    ) {
        // The slides are read from TutorialViewModel's companion list, not from this instance, so
        // they are the same for every screen.
        TutorialView(TutorialViewModel.slides, event)
    }
}

/**
 * The label depends only on the flag: a finished tutorial shows the close string and an unfinished
 * one the skip string, and both send the same Skip event.
 */
private fun actionButton(tutorialDone: Boolean): String =
    when (tutorialDone) {
        true -> UIText.StringResource(R.string.docs_close).asString
        false -> UIText.StringResource(R.string.docs_skip).asString
    }

@Composable
fun TutorialView(slides: List<TutorialSlide>, event: (TutorialEvent) -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, top = 24.dp, end = 16.dp)
    ) {
        val context = LocalContext.current
        // The four references build a vertical stack: the app name at the top, the pager between
        // the name and the button, the indicator above the button and the button at the bottom.
        val (appName, content, indicator, button) = createRefs()
        AppName(
            modifier = Modifier.constrainAs(appName) {
                top.linkTo(parent.top)
            }
        )
        // The page count is read from slides.size through a lambda, so the pager and the indicator
        // dots always match the list passed to Content.
        val pagerState = rememberPagerState(pageCount = { slides.size })
        val coroutineScope = rememberCoroutineScope()
        Content(
            slideModifier = Modifier
                .constrainAs(content) {
                    top.linkTo(appName.bottom)
                    bottom.linkTo(button.top)
                    // fillToConstraints sizes the pager to exactly the gap between the app name
                    // and the button, instead of its own content height.
                    height = Dimension.fillToConstraints
                },
            indicatorModifier = Modifier.constrainAs(indicator) {
                // The indicator shares its bottom edge with the pager, so the dots sit over the
                // lower part of the slide area rather than in a row of their own.
                bottom.linkTo(button.top)
            },
            list = slides,
            pagerState = pagerState,
            onSwipe = { direction, i ->
                event(TutorialEvent.Swipe(direction, i))
            }
        )

        // Example with three slides: on page 1, 1 + 1 != 3, so the pager moves to page 2; on page
        // 2, 2 + 1 == 3, so Continue is sent instead.
        BlueButton(
            modifier = Modifier
                .constrainAs(button) {
                    bottom.linkTo(parent.bottom)
                },
            onClick = {
                if (pagerState.currentPage + 1 != pagerState.pageCount) {
                    val newPage = pagerState.currentPage + 1
                    // scrollToPage is a suspend call, so it runs in the remembered scope; it jumps
                    // without animation.
                    coroutineScope.launch {
                        pagerState.scrollToPage(newPage)
                    }
                } else {
                    event(TutorialEvent.Continue(context))
                }
            }
        )
    }
}

@Composable
fun Content(
    slideModifier: Modifier,
    indicatorModifier: Modifier,
    list: List<TutorialSlide>,
    pagerState: PagerState,
    onSwipe: (SwipeDirection, Int) -> Unit
) {
    // Reports the swipe direction of each target page relative to the page shown when collection started
    LaunchedEffect(pagerState) {
        // The inner collect on targetPage never completes, so the outer block keeps running with
        // the page read at its first emission as its reference.
        snapshotFlow { pagerState.currentPage }.collect {
            val previousPage = pagerState.currentPage
            snapshotFlow { pagerState.targetPage }.collect { i ->
                when {
                    // Starting on page 0, a target of 2 is reported as Right with 2, and a later
                    // target of 0 as Left with 0; the first emission, where the target equals the
                    // start page, is reported as Left.
                    i <= previousPage -> onSwipe(SwipeDirection.Left, i)
                    i > previousPage -> onSwipe(SwipeDirection.Right, i)
                }
            }
        }
    }
    // The page index is used directly as an index into list, which holds because the page count
    // was derived from the same list.
    HorizontalPager(state = pagerState, modifier = slideModifier.fillMaxWidth()) { page ->
        val slide = list[page]
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // An unspecified tint draws the drawable in its own colors instead of one flat tint
            // color.
            Icon(
                painter = painterResource(slide.resId),
                contentDescription = "Slide Image $page",
                tint = Color.Unspecified
            )

            Text(
                text = slide.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                textAlign = TextAlign.Start,
                style = TextStyle(
                    color = Theme.colors.onTertiaryContainer,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 20.sp
                )
            )
            Text(
                text = slide.desc,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                textAlign = TextAlign.Start,
                style = TextStyle(
                    color = Theme.colors.onTertiaryContainer,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp
                )
            )
        }
    }
    Row(
        modifier = indicatorModifier.wrapContentHeight().fillMaxWidth().padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // There is one dot per page, and it is keyed to currentPage, so the highlight moves when
        // the pager settles rather than while the target changes.
        repeat(pagerState.pageCount) { i ->
            val color =
                if (pagerState.currentPage == i) Theme.colors.primary else Theme.colors.scrim
            // The padding comes before the clip, so the 4dp gap stays outside the 8dp circle that
            // clip and background draw; align(Bottom) overrides the row's Top alignment for each
            // dot.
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
    val context = LocalContext.current
    // The preview builds a real view model from prefs over the preview context, an empty
    // SavedStateHandle and null as the last argument.
    TutorialScreen(TutorialViewModel(ScribePrefs(context), SavedStateHandle(), null))
}
