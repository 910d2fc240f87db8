/*
 * Shows a Compose feed of 30 rows with ads at rows 2 and 20, plus a header that tracks the
 * correlator session those ads share. The activity owns an AdViewModel and a CorrelatorSession.
 * Each onResume creates a fresh session, attaches it to the view model only when
 * CorrelatorSettings enables it, and reloads and preloads the ads; onStop detaches the session.
 * The screen reaches the session through the getSession lambda rather than a fixed value, so the
 * header's one-second poll picks up the session replaced in onResume. buildAdParams is the single
 * source of ad parameters for both the preload and each AdView row.
 */
package com.welrafen.ads.debug.compose

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.welrafen.ads.IAdParams
import com.welrafen.ads.compose.AdViewModel
import com.welrafen.ads.correlator.CorrelatorSession
import com.welrafen.ads.debug.CorrelatorSettings
import com.welrafen.ads.debug.sample.model.AdDebugAdParams
import com.welrafen.ads.debug.sample.model.AdDebugStore
import com.welrafen.ads.manager.ComposePiPManager
import com.welrafen.ads.model.PosBuilder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welrafen.ads.R
import com.welrafen.ads.compose.AdView
import com.welrafen.ads.compose.videopip.WBMDAdsComposeContainer
import kotlinx.coroutines.delay

class ComposeMultipleAdCorrelatorActivity : ComponentActivity() {

    private var adParams: IAdParams? = null

    /**
     * buildAdParams has fixed positions only for 2 and 20; any other index placed here would fall
     * back to the saved debug position.
     */
    private val adIndices = setOf(2, 20)
    private val totalItems = 30

    private val adViewModel = AdViewModel()

    private var correlatorSession = CorrelatorSession()

    private lateinit var adDebugStore: AdDebugStore

    /**
     * Held in Compose state, so updating it in onResume recomposes the screen with the new flag.
     */
    private var isCorrelatorEnabled by mutableStateOf(true)

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adDebugStore = AdDebugStore(this)
        // The saved params supply the extra ad data for every index, and the position for indices
        // outside the two fixed cases.
        adParams = adDebugStore.getSavedParams()
        isCorrelatorEnabled = CorrelatorSettings.isSameCorrelatorEnabled()

        setContent {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colors.background
            ) {

                MultiAdCorrelatorScreen(
                    adViewModel = adViewModel,
                    adIndices = adIndices,
                    totalItems = totalItems,
                    fetchAdParams = ::buildAdParams,
                    onBackClick = { finish() },
                    getSession = { correlatorSession },
                    isCorrelatorEnabled = isCorrelatorEnabled)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        isCorrelatorEnabled = CorrelatorSettings.isSameCorrelatorEnabled()
        // A new session per resume means each return to the screen starts a new correlator, as the
        // header text tells the user.
        correlatorSession = CorrelatorSession()
        // With the setting off, the view model gets null, so the ads load without a shared
        // session.
        adViewModel.correlatorSession =
            if (isCorrelatorEnabled) correlatorSession else null

        // Reload comes before preload. Preload receives the indices in ascending order, here 2
        // then 20.
        adViewModel.reloadAds()
        // Pre-load the ads
        adViewModel.preloadAds(
            this,
            ::buildAdParams,
            adIndices.sorted())
    }

    override fun onStop() {
        super.onStop()
        // After this the view model has no session until the next onResume sets one.
        adViewModel.correlatorSession = null
    }

    override fun onDestroy() {
        super.onDestroy()
        ComposePiPManager.reset()
    }

    // Ad Data

    private fun buildAdParams(index: Int): IAdParams {
        // Index 2 gets the inline position and index 20 the home-feed position; any other index
        // takes the saved position, which may be null.
        val pos = when (index) {
            2 -> PosBuilder.inline()
            20 -> PosBuilder.homeFeed()
            else -> adParams?.pos
        }

        // With no position, posValue becomes 0 and the size and template lists are null. The ad
        // unit comes from the store, while the extra ad data comes from the saved params.
        return AdDebugAdParams(
            adUnit = adDebugStore.adUnit.toString(),
            posValue = pos?.posValue ?: 0,
            adSizes = pos?.adSizes,
            nativeTemplates = pos?.nativeCustomFormatAdTypes,
            additionalAdData = adParams?.adParams)
    }
}

/**
 * Compose screen showing a scrollable feed with ads placed at [adIndices].
 *
 * ## What this demonstrates
 * - [LazyColumn] with ads injected into a scrollable feed
 * - [AdView] Composable renders each ad
 * - All ads on this screen share the same [com.welrafen.ads.correlator.CorrelatorSession]
 * - The header shows the active [com.welrafen.ads.correlator.CorrelatorSession.activeCorrelator]
 *   and remaining TTL, updated every second
 *
 * @param adViewModel            The [AdViewModel] that hosts and reloads the ads.
 * @param adIndices              Set of list indices where ads are injected.
 * @param totalItems             Total number of list items including ad slots.
 * @param fetchAdParams          `(index) -> IAdParams` builder.
 * @param onBackClick            Callback when the back button is tapped.
 * @param getSession             `{ CorrelatorSession }` — invoked every second to refresh the banner.
 * @param isCorrelatorEnabled    Whether the correlator is enabled.
 */
@Composable
fun MultiAdCorrelatorScreen(
    adViewModel: AdViewModel,
    adIndices: Set<Int>,
    totalItems: Int,
    fetchAdParams: (Int) -> IAdParams,
    onBackClick: () -> Unit,
    getSession: () -> CorrelatorSession,
    isCorrelatorEnabled: Boolean
) {
    Column(modifier = Modifier.fillMaxSize()) {

        TopAppBar(
            title = {
                Text(
                    text = "Compose",
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            },

            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
                }
            },
            actions = {
                IconButton(onClick = { adViewModel.reloadAds() }) {
                    Icon(Icons.Default.Refresh, contentDescription = "Reload", tint = Color.White)
                }
            },
            backgroundColor = colorResource(R.color.colorPrimary),
            contentColor = Color.White
        )

        // The banner sits outside the ad container and the list, so it stays fixed above the feed
        // while the feed scrolls.
        CorrelatorInfoBanner(getSession = getSession, isCorrelatorEnabled = isCorrelatorEnabled)

        WBMDAdsComposeContainer(adViewModel = adViewModel) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Each of the totalItems rows is either an ad or a text item, followed by a
                // divider; with 30 rows and indices 2 and 20, rows 0 to 29 hold two ads and 28
                // text items.
                items(totalItems) { index ->
                    if (adIndices.contains(index)) {
                        AdView(
                            adParams = fetchAdParams(index),
                            adViewModel = adViewModel,
                            index = index
                        )
                    } else {
                        ContentItem(index = index)
                    }
                    Divider(color = Color.LightGray, thickness = 0.5.dp)
                }
            }
        }
    }
}

// ── Header banner ─────────────────────────────────────────────────────────────

/**
 * Header showing the active correlator and its remaining TTL.
 *
 * Polls [getSession] every second via [LaunchedEffect] to keep the TTL counter live.
 */
@Composable
private fun CorrelatorInfoBanner(getSession: () -> CorrelatorSession, isCorrelatorEnabled: Boolean) {
    // Initial values come from one getSession call at first composition. remember keeps them
    // across recompositions, so only the polling loop changes them afterwards.
    var session      by remember { mutableStateOf(getSession()) }
    var correlatorId by remember { mutableStateOf(session.activeCorrelator ?: "—") }
    var remaining    by remember { mutableStateOf(session.remainingSeconds) }

    // Keyed on Unit, the loop starts once when the banner enters composition and runs until the
    // banner leaves it, when the coroutine is cancelled.
    LaunchedEffect(Unit) {
        while (true) {
            delay(1_000L)
            val s = getSession()
            // The comparison is by identity, so session changes only when onResume has created a
            // new object.
            if (s !== session) session = s
            correlatorId = s.activeCorrelator ?: "—"
            remaining    = s.remainingSeconds
        }
    }

    // Branches are checked in order. A disabled correlator always gets its own color. An active
    // session with 20 seconds left takes the first active branch, and one with 10 seconds takes
    // the second. A session with 5 seconds or less, or an inactive session, falls to the last
    // branch.
    val statusColor = when {
        !isCorrelatorEnabled                  -> Color(0xFF757575)
        session.isActive() && remaining > 15  -> Color(0xFF388E3C)
        session.isActive() && remaining > 5   -> Color(0xFFF57C00)
        else                                  -> Color(0xFFD32F2F)
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF5F5F5))
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text       = "Correlator (shared across all ad requests on this screen)",
                color      = Color.Gray,
                fontSize   = 11.sp,
                fontWeight = FontWeight.Medium
            )
            Text(
                text       = if (isCorrelatorEnabled) correlatorId else "— correlator disabled —",
                color      = if (isCorrelatorEnabled) Color.DarkGray else Color.Gray,
                fontSize   = 12.sp,
                fontFamily = FontFamily.Monospace,
                overflow   = TextOverflow.Ellipsis,
                maxLines   = 1
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment     = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .background(statusColor, RoundedCornerShape(4.dp))
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                ) {
                    Text(
                        text = when {
                            !isCorrelatorEnabled -> "DISABLED"
                            remaining > 0        -> "Expires in ${remaining}s"
                            else                 -> "Expired"
                        },
                        color      = Color.White,
                        fontSize   = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The weighted spacer takes the free width, pushing the note to the far end of the
                // row.
                Spacer(Modifier.weight(1f))
                Text(
                    text     = "New session is created on each screen visit",
                    color    = Color.Gray,
                    fontSize = 10.sp
                )
            }
        }
    }
    Divider(color = Color(0xFFBDBDBD), thickness = 1.dp)
}

// ── Content item ──────────────────────────────────────────────────────────────

@Composable
private fun ContentItem(index: Int) {
    // Text row used for every non-ad index, labelled with that index.
    Text(
        text     = "Item $index",
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        fontSize = 16.sp
    )
}
