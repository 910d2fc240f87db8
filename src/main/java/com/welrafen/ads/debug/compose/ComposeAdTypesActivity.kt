/*
 * Debug launcher screen, built with Jetpack Compose, that shows every AdItemType constant as a
 * tappable row and opens a separate sample activity for the tapped one. onCreate installs
 * MainScreen as content and passes finish() as its back action. MainScreen stacks a top bar over
 * ListScreen, which emits one ListItem per enum constant, and each row's click goes to
 * startAdActivityForType. The enum is the only source of rows, so a new constant adds a row and
 * needs a matching branch in that exhaustive when. No state is kept between recompositions.
 */
package com.welrafen.ads.debug.compose

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welrafen.ads.R
import com.welrafen.ads.debug.sample.AdDebugActivityWithBannerAd
import com.welrafen.ads.debug.sample.AdDebugAiScreenActivity
import com.welrafen.ads.debug.sample.AdDebugComplexNestedScrollAdActivity
import com.welrafen.ads.debug.sample.AdDebugFlutterInterScrollerActivity
import com.welrafen.ads.debug.sample.AdDebugListActivityWithAds
import com.welrafen.ads.debug.sample.AdDebugListWithCorrelatorActivity
import com.welrafen.ads.debug.sample.AdDebugNestedScrollAdActivity

class ComposeAdTypesActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lambda passed to MainScreen is the single exit path: both the system back gesture
        // and the toolbar arrow invoke it, so either one ends this activity.
        setContent {
            MainScreen {
                finish()
            }
        }
    }

    /**
     * Declaration order here is the on-screen order, because ListScreen reads values() by index.
     * displayName is only the row label and is never used to choose a target.
     */
    enum class AdItemType(val displayName: String) {
        LOAD_BANNER("Load Banner"),
        LOAD_LIST("Load List"),
        LOAD_COMPOSE_BANNER("Load Compose Banner"),
        LOAD_COMPOSE_LIST("Load Compose List"),
        LOAD_COMPLEX_NESTED_SCROLL_VIEW("Load Complex Nested Scroll View"),
        LOAD_NESTED_SCROLL_VIEW("Load Nested Scroll View"),
        LOAD_MULTIPLE_ADS_WITH_CORRELATOR("Multiple Ad calls with same correlator (Compose)"),
        LOAD_LIST_WITH_CORRELATOR("Multiple Ad calls with same correlator (RecyclerView)"),
        LOAD_FLUTTER_INTERSCROLLER("Flutter InterScroller Ad (POS 2523)"),
        LOAD_PIP_VIDEO("PiP Native Video (Inline + Footer)"),
        LOAD_AI_SCREEN("AI Screen Ad (POS 2116)")
    }

    @Composable
    fun MainScreen(onBackClick: () -> Unit) {
        // Enable back button handling - pops the activity from back stack
        BackHandler {
            // While this composable is in composition, BackHandler intercepts system back and
            // routes it to the same callback as the toolbar arrow, so back behaves identically
            // from both places.
            onBackClick()
        }
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colors.background
        ) {

                // The Column puts the app bar above the content. The Box below takes weight(1f),
                // so it receives all the height left after the bar, and the list's fillMaxSize
                // then fills only that remaining space.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {


                // Toolbar
                    TopAppBar(
                        title = {
                            Text(
                                text = "Compose Ad Types Activity",
                                color = Color.White
                            )
                        },
                        navigationIcon = {
                            IconButton(onClick = onBackClick) {
                                Icon(
                                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                    contentDescription = "Back",
                                    tint = Color.White
                                )
                            }
                        },
                        backgroundColor = colorResource(id = R.color.colorPrimary),
                        contentColor = Color.White
                    )

                    // Main content
                    Box(
                        modifier = Modifier
                            .weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // ListScreen takes no parameters; it reads the enum directly, so this Box
                        // only provides sizing and alignment.
                        ListScreen()
                    }
                }
            }

    }

    @Composable
    fun ListScreen() {
        // values() returns a fresh array in ordinal order and is recomputed on every recomposition
        // of ListScreen.
        val items = AdItemType.values()

        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            // The item count is taken from the array and each row looks its item up by index. With
            // the eleven current constants, this yields eleven rows, each followed by a divider,
            // including after the last row.
            items(items.size) { index ->
                ListItem(item = items[index])
                Divider(
                    color = Color.LightGray,
                    thickness = 1.dp
                )
            }
        }
    }

    @Composable
    fun ListItem(item: AdItemType) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .clickable {
                    // Because padding comes before clickable in the modifier chain, the touch area
                    // and ripple cover the row's content area inside the 16dp padding, not the
                    // padding itself.
                    startAdActivityForType(item)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = item.displayName,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal
            )
        }
    }

    /**
     * Each branch starts its target with an explicit Intent and does not call finish, so this list
     * stays on the back stack and backing out of a sample returns here. Because the when is
     * exhaustive over the enum, adding a constant without a branch fails to compile.
     */
    private fun startAdActivityForType(item: AdItemType) {
        when (item) {
            AdItemType.LOAD_BANNER -> {
                startActivity(Intent(this, AdDebugActivityWithBannerAd::class.java))
            }

            AdItemType.LOAD_LIST -> {
                startActivity(Intent(this, AdDebugListActivityWithAds::class.java))
            }

            AdItemType.LOAD_COMPOSE_BANNER -> {
                startActivity(Intent(this, ComposeAdBannerActivity::class.java))
            }

            AdItemType.LOAD_COMPOSE_LIST -> {
                startActivity(Intent(this, ComposeAdListActivity::class.java))
            }

            AdItemType.LOAD_COMPLEX_NESTED_SCROLL_VIEW -> {
                startActivity(Intent(this, AdDebugComplexNestedScrollAdActivity::class.java))
            }

            AdItemType.LOAD_NESTED_SCROLL_VIEW -> {
                startActivity(Intent(this, AdDebugNestedScrollAdActivity::class.java))
            }

            AdItemType.LOAD_MULTIPLE_ADS_WITH_CORRELATOR -> {
                startActivity(Intent(this, ComposeMultipleAdCorrelatorActivity::class.java))
            }

            AdItemType.LOAD_LIST_WITH_CORRELATOR -> {
                startActivity(Intent(this, AdDebugListWithCorrelatorActivity::class.java))
            }

            AdItemType.LOAD_FLUTTER_INTERSCROLLER -> {
                startActivity(Intent(this, AdDebugFlutterInterScrollerActivity::class.java))
            }

            AdItemType.LOAD_PIP_VIDEO -> {
                startActivity(Intent(this, ComposePiPVideoActivity::class.java))
            }

            AdItemType.LOAD_AI_SCREEN -> {
                startActivity(Intent(this, AdDebugAiScreenActivity::class.java))
            }
        }
    }
}
