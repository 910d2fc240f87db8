/*
 * Shows the app's what's-new slide pager and acts as its listener. Callers use the companion:
 * checkAvailability or checkStart gate on checkForValidScreens, and start launches the activity.
 * onCreate marks the screen presented in WhatsNewViewModel, loads the slides, swaps in the 50200
 * color set, picks the first page and hands all of it to WhatsNewPage. The pager reports back
 * through onClose, onPageAction and onPageChange, which send analytics, update the view model and
 * finish the activity.
 */
package com.raltelor.android.whatsNew

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.raltelor.android.R
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.extensions.changeStatusBarColor
import com.welrafen.uicomponents.components.whatsnew.WhatsNewListener
import com.welrafen.uicomponents.components.whatsnew.WhatsNewPage
import com.welrafen.uicomponents.models.whatsnew.WhatsNewModel

class WhatsNewActivity : FragmentActivity(), WhatsNewListener {

    /**
     * These are plain resource ids, not Compose state, so they must be final before setContent
     * reads them; changing them later does not redraw the page.
     */
    var whats_new_bg = R.color.whats_new_bg
    var close_btn = R.color.close_btn
    var active_page = R.color.active_page
    var inactive_page = R.color.inactive_page
    var page_action_btn = R.color.page_action_btn
    var page_action_btn_txt = R.color.page_action_btn_txt
    var raltelor_logo = R.drawable.raltelor_logo
    /**
     * Empty until initSlides runs in onCreate; onPageAction indexes into this same list.
     */
    private var slides = listOf<WhatsNewModel>()
    private lateinit var whatsNewViewModel: WhatsNewViewModel
    /**
     * Compose state: setting value to true recomposes the content and lays the touch-blocking
     * loader over the pager.
     */
    private val showLoader: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Fixed in onCreate before setContent, because both WhatsNewPage and onPageChange read it.
     */
    private var initialPage: Int = 0

    companion object {
        private const val ON_USER_ACTION = "ON_USER_ACTION"

        fun start(context: Context, onUserAction: Boolean = false) {
            val intent = Intent(context, WhatsNewActivity::class.java)
            // With both flags, an instance already in the task is brought forward and the
            // activities above it are cleared, so no second copy is stacked.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // When true, onCreate opens on slide 0; otherwise it opens on the view model's initial
            // slide.
            intent.putExtra(ON_USER_ACTION, onUserAction)
            context.startActivity(intent)
        }

        fun checkAvailability(
            activity: Activity,
            completion: () -> Unit
        ) {
            // completion runs only when checkStart passes; otherwise nothing happens and the
            // caller gets no signal.
            if (checkStart(activity = activity)) {
                completion()
            }
        }

        fun checkStart(activity: Activity): Boolean {
            var canStart = false
            if (checkForValidScreens(activity = activity)) {
                canStart = true
            }
            return canStart
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeStatusBarColor(R.color.headerBackground)
        whatsNewViewModel = ViewModelProvider.create(this)[WhatsNewViewModel::class.java]
        // Shown once per version: the home opens it until it was presented.
        whatsNewViewModel.setPresented()
        // Slides load before setContent, so the pager and onPageAction see the same list.
        initSlides()
        // Overwrites the ids set by the field initializers; it has to run before setContent, which
        // reads them.
        setColorsForV1()
        initialPage = if (intent.getBooleanExtra(ON_USER_ACTION, false)) {
            0
        } else {
            whatsNewViewModel.getInitialSlide()
        }
        setContent {
            WhatsNewPage(
                raltelor_logo,
                slides,
                colorResource(id = close_btn),
                colorResource(id = whats_new_bg),
                colorResource(id = active_page),
                colorResource(id = inactive_page),
                colorResource(id = page_action_btn),
                colorResource(id = page_action_btn_txt),
                FontFamily.SansSerif,
                this,
                initialPage
            )
            if (showLoader.value) {
                val loaderSize = 5.dp
                val loaderColor = colorResource(id = R.color.raltelor_blue)
                Box(modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null, // Disables the default click effect
                        onClick = {} // Consumes touch events
                    ), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        modifier = Modifier.drawBehind {
                            // Example: a 48px indicator with a 5dp stroke at density 2 (10px)
                            // gives radius 24 - 5 = 19px, so the ring spans 14 to 24px from the
                            // center and stays inside the bounds, under the light gray arc.
                            val radius =
                                size.width / 2 - loaderSize.toPx() / 2 // Subtract half the stroke width

                            // Draw a full circle behind the indicator
                            drawCircle(
                                color = loaderColor,
                                radius = radius,
                                style = Stroke(width = loaderSize.toPx())
                            )
                        },
                        color = Color.LightGray, strokeWidth = loaderSize
                    )
                }
            }
        }
    }

    private fun setColorsForV1() {
        whats_new_bg = R.color.whats_new_bg_50200
        close_btn = R.color.close_btn_50200
        active_page = R.color.active_page_50200
        inactive_page = R.color.inactive_page_50200
        page_action_btn = R.color.page_action_btn_50200
        page_action_btn_txt = R.color.page_action_btn_txt_50200
        raltelor_logo = R.drawable.welcome_raltelor_logo_day_mode
    }

    private fun initSlides() {
        slides = whatsNewViewModel.getSlides(this@WhatsNewActivity)
    }

    override fun onClose() {
        // Only sends analytics before finishing; unlike onPageAction, this path does not notify
        // the view model.
        RaltelorOmnitureHelper().sendActionCall("whats-new", "close", "other", null)
        finish()
    }

    override fun onPageAction(pageIndex: Int) {
        // The callback is built first and run last, so the view model update and analytics run
        // before the slide's action and finish. An index past the end only logs and closes.
        val callBack: () -> Unit = if (slides.size > pageIndex) {
            {
                slides[pageIndex].action.invoke()
                finish()
            }
        } else {
            println("Invalid function index: $pageIndex");
            {
                finish()
            }
        }
        whatsNewViewModel.onActionPerformed()
        // The label is 1-based: pageIndex 0 is sent as try-1.
        RaltelorOmnitureHelper().sendActionCall(
            "whats-new",
            "try-${pageIndex + 1}",
            "other",
            null
        )
        callBack.invoke()
    }

    override fun onPageChange(pageIndex: Int, isScrolled: Boolean) {
        // if pageIndex is the start slide we need to make the scroll status of it true
        whatsNewViewModel.updateScrollStatus(
            pageIndex,
            isScrolled = if (pageIndex == initialPage) true else isScrolled
        )
    }
}
