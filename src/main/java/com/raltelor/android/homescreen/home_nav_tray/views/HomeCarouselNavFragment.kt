/*
 * Hosts a Compose carousel of navigation cells on the home screen. An activity-scoped
 * CarouselViewModel supplies the cell list and layout state, and isCompactModeState chooses
 * between the regular and compact layouts. A tap on a cell builds a NavItem, records onboarding
 * progress and navigates. The carousel content is rebuilt after a "remote_config_fetched" local
 * broadcast, or after a two-second fallback if that broadcast has not arrived. onResume and
 * onPause switch the view model's active flag on and off, and the receiver registered in
 * onCreateView is unregistered in onDestroy.
 */
package com.raltelor.android.homescreen.home_nav_tray.views

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.raltelor.android.R
import com.raltelor.android.BI.omniture.RaltelorOmnitureHelper
import com.raltelor.android.homescreen.home_nav_tray.helpers.NavigationProvider
import com.raltelor.android.homescreen.home_nav_tray.models.NavItem
import com.raltelor.android.homescreen.util.HomePrefs
import com.raltelor.android.homescreen.viewmodel.CarouselViewModel
import com.raltelor.android.homescreen.viewmodel.CarouselViewModelFactory
import com.raltelor.android.homescreen.viewmodel.CarouselViewState
import com.raltelor.android.onboarding.config.OnboardingPrefs
import com.raltelor.android.util.DependencyInjector
import com.raltelor.android.util.Util
import com.raltelor.android.util.tooltip.ToolTipManagerFactory
import com.raltelor.android.util.tooltip.ToolTipViewModelManager
import com.raltelor.android.util.tooltip.visibleItemsWithThreshold
import com.welrafen.registration.passkey.PasskeyManager
import com.welrafen.uicomponents.components.carousel.ActionType
import com.welrafen.uicomponents.components.carousel.CarouselView
import com.welrafen.uicomponents.components.nugget.NuggetCell
import com.welrafen.uicomponents.models.nugget.NuggetModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope

class HomeCarouselNavFragment : Fragment() {

    /**
     * Assigned in onCreate from the activity's ViewModelProvider, so it outlives this fragment and
     * is shared with anything else requesting CarouselViewModel from the same activity.
     */
    lateinit var carouselViewModel: CarouselViewModel
    /**
     * Recreated on every onCreate, but the factory only builds a view model when the activity has
     * none yet, so an existing CarouselViewModel keeps the manager it was first built with.
     */
    lateinit var passkeyManager: PasskeyManager
    /**
     * Set only by remoteConfigFetchedReceiver and never reset; the delayed fallback in
     * onCreateView reads it to avoid a second refresh.
     */
    var isRemoteConfigRefreshed = false
    /**
     * Assigned in onCreateView before the receiver is registered, because both the receiver and
     * the fallback call setContent on it.
     */
    lateinit var carouselComposeView: ComposeView
    /**
     * Overwritten on every onResume; used only as the nid of item 4 in onCarouselViewItemClicked.
     */
    var procedureFolderId = 44

    /**
     * Resolved on first access, which is in onCreateView; it throws IllegalStateException if the
     * map has no HomePrefs entry or holds another type.
     */
    private val homePrefs: HomePrefs by lazy {
        DependencyInjector.dependencyMap["HomePrefs"] as? HomePrefs
            ?: throw IllegalStateException("No provider registered for type HomePrefs")
    }
    /**
     * Compose state, so setCompactMode makes ShowCarouselView recompose into the other layout
     * without calling setContent again.
     */
    private var isCompactModeState: Boolean by mutableStateOf(false)
    /**
     * Activity-scoped, so the anchor added in onViewCreated and the canShow flag are shared with
     * other fragments of the activity.
     */
    private val tooltipManager: ToolTipViewModelManager by activityViewModels {
        ToolTipManagerFactory()
    }
    private val onboardingPrefs: OnboardingPrefs by lazy {
        getKoinScope().get<OnboardingPrefs>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws if the fragment is not attached, which cannot happen in onCreate.
        passkeyManager = PasskeyManager(requireActivity() as Activity)
        carouselViewModel = ViewModelProvider(
            requireActivity() as FragmentActivity,
            CarouselViewModelFactory(passkeyManager)
        )[CarouselViewModel::class.java]

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_home_carousel_nav, container, false)
        carouselComposeView = rootView.findViewById(R.id.carousel_compose_view)

        // Registered before the first setContent so that a broadcast arriving at any point after
        // this rebuilds the content.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            remoteConfigFetchedReceiver,
            IntentFilter("remote_config_fetched")
        )

        carouselComposeView.setContent {
            ShowCarouselView()
        }
        // Refresh anyway if the remote config broadcast hasn't arrived in time
        CoroutineScope(Dispatchers.IO).launch {
            // The scope is not bound to the fragment, so the isAdded check is what stops the
            // refresh once the fragment is detached. Example: a broadcast at 1.5 s sets the flag
            // and this branch is skipped; a broadcast at 3 s arrives after this branch has already
            // refreshed, so the list is refreshed twice.
            delay(2000L)
            if (!isRemoteConfigRefreshed && isAdded) {
                carouselViewModel.refreshNuggetList()
                // The coroutine runs on Dispatchers.IO and setContent must run on the main thread,
                // so the rebuild is posted to the main looper.
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    carouselComposeView.setContent {
                        ShowCarouselView()
                    }
                }

            }
        }
        // Marks the carousel as loaded once its view exists, before any refresh has finished.
        homePrefs.isCarouselLoaded = true
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers the key that the tooltip loop in cell "16" later passes to
        // showToolTipIfEligible.
        tooltipManager.addAnchor("Guidelines_Summaries")
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on each resume so a procedures tap uses the current folder id.
        procedureFolderId = Util.getFolderIdForProcedures(activity)
        // Paired with setActive(false) in onPause; setRefresh drives the same flag from outside.
        carouselViewModel.setActive(true)
    }

    override fun onPause() {
        super.onPause()
        carouselViewModel.setActive(false)
    }

    override fun onDestroy() {
        // Undoes the registration made in onCreateView; requireActivity needs the fragment to be
        // attached at this point.
        LocalBroadcastManager.getInstance(requireActivity())
            .unregisterReceiver(remoteConfigFetchedReceiver)
        super.onDestroy()
    }

    fun refreshCarouselView() {
        // Refreshes only the data; the composition picks up the change through the collected state
        // flow.
        carouselViewModel.refreshNuggetList()
    }

    fun setCollapsedState(isCollapsed: Boolean) {
        // Forwards to the view model, whose carouselState then drives both the layout and the
        // shake rules.
        carouselViewModel.changeLayout(isCollapsed)
    }

    fun setCompactMode(compact: Boolean) {
        isCompactModeState = compact
    }

    fun setRefresh(isRefresh: Boolean) {
        carouselViewModel.setActive(isRefresh)
    }

    @Composable
    private fun ShowCarouselView() {
        // Reading the state here subscribes the composition, so a change re-runs this branch.
        if (isCompactModeState) {
            ShowCompactCarouselView()
        } else {
            ShowRegularCarouselView()
        }
    }

    @Composable
    private fun ShowRegularCarouselView() {
        // Recomposes on each state emission, such as a refreshed nuggetList or a new
        // carouselState.
        val state by carouselViewModel.state.collectAsState()
        // Remembered so the swipe tracking survives recompositions; it is never reset to false
        // after the first scroll.
        var hasScrolled by remember { mutableStateOf(false) }
        var firstVisibleItemOffset by remember { mutableStateOf(0) }
        var visibleItemIds = remember {
            mutableStateOf(emptyList<Int>())
        }

        CarouselView(
            items = state.nuggetList,
            preferredItemsWidth = 90.dp,
            preferredItemsHeight = 90.dp,
            cellSpacing = 5.dp,
            cellBackgroundColor = colorResource(id = R.color.cellBackground),
            cellBorderStroke = BorderStroke(
                width = 1.dp,
                color = colorResource(
                    id = R.color.cellBorder
                )
            ),
            cellBorderStrokeForIsNew = listOf(
                Color(0xFF006AFF),
                Color(0xFFF600FF)
            ),
            scrollState = { scrollState ->
                if (scrollState.isScrollInProgress) {
                    // A swipe event is sent only when scrolling has stopped and the first visible
                    // item's offset differs from the last one recorded. Example: a stop at offset
                    // 120 after 0 sends one event, and a later stop still at 120 sends none.
                    hasScrolled = true
                } else if (hasScrolled && !scrollState.isScrollInProgress) {
                    if (firstVisibleItemOffset != scrollState.firstVisibleItemScrollOffset) {
                        firstVisibleItemOffset = scrollState.firstVisibleItemScrollOffset
                        RaltelorOmnitureHelper().sendActionCall(
                            "carousel",
                            "swipe",
                            "reference and tools",
                            null
                        )
                    }
                }
                if (visibleItemIds.value.isEmpty() || !scrollState.isScrollInProgress) {
                    // Recomputed while the list is still empty or whenever scrolling is idle,
                    // using a 0.7 visibility threshold.
                    visibleItemIds.value =
                        scrollState.visibleItemsWithThreshold(0.7f)
                }
            },
            carouselState = state.carouselState,
            leftArrow = R.drawable.carousel_left_arrow,
            rightArrow =
                R.drawable.carousel_right_arrow,
            action = { action ->
                when (action.type) {
                    // Arrow clicks only send analytics; scrolling is left to CarouselView.
                    ActionType.CLICK_ARROW -> onArrowsClicked()
                }
            }
        ) { nugget ->
            if (nugget.id == "16") {
                // Cell "16" is wrapped in a classic ComposeView so the tooltip gets a real View to
                // anchor to.
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { context ->
                        ComposeView(context).apply {
                            // Disposes the inner composition when the surrounding view tree's
                            // lifecycle is destroyed.
                            setViewCompositionStrategy(
                                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                            )
                        }
                    },
                    update = { composeView ->
                        composeView.setContent {
                            CarouselNuggetCell(
                                nugget = nugget,
                                carouselViewState = state
                            )
                            // show the tooltip once the view has been laid out
                            LaunchedEffect(Unit) {
                                // Polls every 300 ms until the tooltip manager allows showing and
                                // the view has a non-zero size, because showing before layout
                                // would have nothing to anchor to.
                                while (isActive) {
                                    if (tooltipManager.canShow &&
                                        composeView.width > 0 && composeView.height > 0
                                    ) {
                                        tooltipManager.showToolTipIfEligible(
                                            composeView,
                                            "Guidelines_Summaries"
                                        )
                                        // One attempt is enough; the loop ends whether or not
                                        // showToolTipIfEligible actually shows anything.
                                        break
                                    }
                                    delay(300)
                                }
                            }
                        }
                    }
                )
            } else {
                // Every other cell is composed directly, with no view wrapper.
                CarouselNuggetCell(nugget = nugget, carouselViewState = state)
            }
        }
    }

    @Composable
    private fun CarouselNuggetCell(
        nugget: NuggetModel,
        carouselViewState: CarouselViewState
    ) {
        // Taps convert the id with toInt, so a non-numeric id throws NumberFormatException. Shake
        // needs both the view model's shakeAvailable flag and homePrefs.canShake for this cell and
        // layout.
        NuggetCell(
            nugget = nugget,
            imageAlignment = Alignment.Center,
            textVerticalAlignment = Alignment.CenterVertically,
            textAlignment = TextAlign.Center,
            titleFontSize = 12.sp,
            titleColor = colorResource(com.raltelor.android.R.color.title_color),
            paddingFromCorner = PaddingValues(
                8.dp
            ),
            imageSize = 24.dp,
            onTapGesture = {
                onCarouselViewItemClicked(it.id.toInt())
                homePrefs.handleElementClick(it.id, it.isNew)
            },
            isShakeEnabled = carouselViewState.shakeAvailable &&
                    homePrefs.canShake(nugget, carouselViewState.carouselState),
            imageForIsNewModifier = Modifier
                .padding(top = 8.dp, end = 8.dp)
                .size(14.dp),
            nuggetLayoutState = carouselViewState.carouselState.toNuggetLayoutState,
            onCompletionShake = {
                homePrefs.handleElementShake(nugget.id, nugget.isNew)
            },
            indicatorImageModifier = Modifier
                .padding(start = 1.dp, top = 4.dp)
                .size(width = 20.dp, height = 9.dp),
        )
    }

    /**
     * Only item 4 carries a real nid. Example: with procedureFolderId 44, itemId 4 gives
     * NavItem(4, 44), and itemId 7 gives NavItem(7, -1) and also sets hasExploredOtherSection.
     */
    private fun onCarouselViewItemClicked(itemId: Int) {
        val item = NavItem(
            id = itemId,
            nid = if (itemId == 4) procedureFolderId else -1,
        )
        // Opening a section outside the gated set counts as exploring another section
        if (itemId !in DB_GATED_NAV_IDS) {
            onboardingPrefs.hasExploredOtherSection = true
        }
        // Navigation uses activity, which may be null if the fragment has been detached.
        NavigationProvider.navigateTo(activity, item)
    }

    private fun onArrowsClicked() {
        // Sends the same screen label as swipe events, but under a different action name.
        RaltelorOmnitureHelper().sendActionCall(
            "arrow",
            "tools-click",
            "reference and tools",
            null
        )
    }

    @Composable
    private fun ShowCompactCarouselView() {
        val state by carouselViewModel.state.collectAsState()
        // Plain locals that are reset to false and 0 on every recomposition, unlike the remembered
        // state in the regular layout. The scroll lambda only updates them within one composition.
        var hasScrolled = false
        var firstVisibleItemOffset = 0

        // Narrower, shorter cells, and no carouselState is passed, so the collapsed layout from
        // setCollapsedState does not apply here.
        CarouselView(
            items = state.nuggetList,
            preferredItemsWidth = 80.dp,
            preferredItemsHeight = 48.dp,
            cellSpacing = 8.dp,
            cellBackgroundColor = colorResource(
                id = R.color.cellBackground
            ),
            cellBorderStroke = BorderStroke(
                width = 1.dp,
                color = colorResource(
                    id = R.color.cellBorder
                )
            ),
            cellBorderStrokeForIsNew = listOf(
                Color(0xFF006AFF),
                Color(0xFFF600FF)
            ),
            scrollState = { scrollState ->
                if (scrollState.isScrollInProgress) {
                    hasScrolled = true
                } else if (hasScrolled && !scrollState.isScrollInProgress) {
                    if (firstVisibleItemOffset != scrollState.firstVisibleItemScrollOffset) {
                        firstVisibleItemOffset = scrollState.firstVisibleItemScrollOffset
                        RaltelorOmnitureHelper().sendActionCall(
                            "carousel",
                            "swipe",
                            "reference and tools",
                            null
                        )
                    }
                }
            },
            leftArrow = R.drawable.carousel_left_arrow,
            rightArrow = R.drawable.carousel_right_arrow,
            action = { action ->
                when (action.type) {
                    ActionType.CLICK_ARROW -> onArrowsClicked()
                }
            }
        ) { nugget ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        // Same navigation and click bookkeeping as the tap in CarouselNuggetCell.
                        onCarouselViewItemClicked(nugget.id.toInt())
                        homePrefs.handleElementClick(nugget.id, nugget.isNew)
                    },
                contentAlignment = Alignment.Center
            ) {
                // Only the icon is shown; the title serves as its content description.
                Image(
                    painter = painterResource(id = nugget.image),
                    contentDescription = nugget.title,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }

    private val remoteConfigFetchedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Set before refreshing so the two-second fallback in onCreateView, if still pending,
            // skips its own refresh.
            isRemoteConfigRefreshed = true
            carouselViewModel.refreshNuggetList()
            // LocalBroadcastManager delivers on the main thread, so setContent is called directly
            // here without posting to a Handler.
            carouselComposeView.setContent {
                ShowCarouselView()
            }
        }
    }
    /**
     * DB_GATED_NAV_IDS is checked in onCarouselViewItemClicked; a tap on item 1, 2, 3, 4 or 10
     * leaves hasExploredOtherSection unchanged.
     */
    companion object {
        const val TAG = "HomeCarouselNavFragment"

        // Nav IDs that don't mark another section as explored
        private val DB_GATED_NAV_IDS = setOf(1, 2, 3, 4, 10)
    }

}
