/*
 * Shows a full-screen "what's new" carousel: a header row with the app logo and a close icon, a
 * horizontal pager that renders one WhatsNewView per entry in items, and a row of page dots. One
 * pager state drives both the pager and the dots, and a launched effect watches that state to
 * report page changes. Close taps, page-action taps and page changes all go to the optional
 * WhatsNewListener, and with no listener they do nothing. A phone preview at the end feeds it two
 * sample models.
 */
package com.welrafen.uicomponents.components.whatsnew

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.welrafen.uicomponents.models.whatsnew.ImageType
import com.welrafen.uicomponents.models.whatsnew.WhatsNewModel
import com.welrafen.uicomponents.utils.PhonePreview
import com.welrafen.uicomponentssample.R
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun WhatsNewPage(
    appLogo: Int,
    items: List<WhatsNewModel>,
    closeButtonColor: Color = Color.Black,
    backgroundColor:Color = Color.White,
    activePageColor:Color,
    inactivePageColor:Color,
    pageActionButtonColor: Color,
    pageActionButtonTxtColor: Color = Color.White,
    fontFamily: FontFamily = FontFamily.Default,
    listener: WhatsNewListener? = null,
    initialPage:Int = 0
){
    // The outer box adds 16dp of padding above and below everything. The header then adds its own
    // 16dp on each side.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(backgroundColor)
        .padding(top = 16.dp, bottom = 16.dp),
        contentAlignment =  Alignment.TopStart) {
        // The pager is the only weighted child, so the header and dot row keep their natural
        // heights and the pager takes all the height left between them.
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = appLogo),
                    contentDescription = "logo",
                    modifier = Modifier
                )
                // This weighted spacer takes up the free width, which pushes the close icon to the
                // end edge of the header.
                Spacer(
                    modifier = Modifier.weight(1f)
                )
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Close",
                    modifier = Modifier
                        .size(26.dp)
                        .clickable { listener?.onClose() },
                    tint = closeButtonColor
                )
            }

            // The page count is a lambda that reads items.size when asked, so the pager follows
            // the current list. Every page index it hands out is below that size, which keeps
            // items[page] in range.
            val pagerState = rememberPagerState(initialPage = initialPage, pageCount = {items.size})

            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f)
            ) { page ->
                val item = items[page]
                // Each page's lambda captures its own index, so tapping the action on the second
                // page calls onPageAction(1).
                WhatsNewView(
                    modifier = Modifier.background(Color.Red),
                    item = item,
                    backgroundColor = backgroundColor,
                    pageActionButtonColor = pageActionButtonColor,
                    pageActionButtonTxtColor = pageActionButtonTxtColor,
                    fontFamily = fontFamily,
                    onPageAction = { listener?.onPageAction(page) }
                )
            }

            // Report each distinct current page together with whether a scroll is still running
            LaunchedEffect(pagerState) {
                // The first value collected is the starting page, so the listener hears about
                // initialPage once even if the user never swipes. The currentPage value can change
                // while a swipe is still moving, and then isScrolling is read as true.
                snapshotFlow { pagerState.currentPage }
                    .distinctUntilChanged()
                    .collect { page ->
                        val isScrolling = pagerState.isScrollInProgress
                        listener?.onPageChange(page, isScrolling)
                    }
            }

            // The dot row is centred horizontally under the pager.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ){
                // Dots appear only when there are at least two items. An empty or single-item list
                // leaves this row empty.
                if(items.count()>1){
                    for (itemsIndex in 0 until  items.count()){
                        // Reading currentPage here makes the dot row recompose whenever the page
                        // changes, so the active colour moves with the pager.
                        val color = if (pagerState.currentPage == itemsIndex) {
                            activePageColor
                        } else {
                            inactivePageColor
                        }

                        // Padding comes before clip and size, so each dot is a 7dp circle and
                        // neighbouring dots end up 10dp apart (5dp from each side).
                        Box(
                            modifier = Modifier
                                .padding(start = 5.dp, top = 2.dp, bottom = 2.dp, end = 5.dp)
                                .clip(CircleShape)
                                .background(color)
                                .size(7.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * The preview passes two models, a PNG and a GIF, with empty click lambdas and no listener. The
 * pager therefore shows two pages with dots, and taps on close or on the page actions do nothing.
 */
@PhonePreview
@Composable
private fun WhatsNewPagePreview() {
    val allItems = listOf(
        WhatsNewModel(id = "png_id", imageType = ImageType.PNG_IMAGE, actionButtonTitle = stringResource(id = R.string.try_now), image = R.drawable.image){
        },
        WhatsNewModel(id = "gif_id", imageType = ImageType.GIF, actionButtonTitle = stringResource(id = R.string.start_search), image = R.drawable.image_gif) {
        },
    )

    WhatsNewPage(
        appLogo = R.drawable.raltelor,
        items = allItems,
        backgroundColor = Color.Cyan,
        activePageColor = Color.Blue,
        inactivePageColor = Color.Gray,
        pageActionButtonColor = Color.Blue,
    )
}
