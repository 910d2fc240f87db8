/*
 * Compose test, run under Robolectric with native graphics, that draws a two-item carousel of
 * NuggetCell items. It checks that the second item's title is in the tree. It also checks that
 * clicking the first title reports only that item's id through the cell's tap callback.
 */
package com.welrafen.uicomponents

import android.app.Application
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import com.welrafen.uicomponents.components.carousel.CarouselView
import com.welrafen.uicomponents.components.nugget.NuggetCell
import com.welrafen.uicomponents.models.nugget.NuggetLayoutState
import com.welrafen.uicomponents.models.nugget.NuggetModel
import com.welrafen.uicomponents.models.nugget.NuggetState
import com.welrafen.uicomponentssample.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class CarouselViewTest {

    /**
     * The rule provides the composition host that setContent and the node finders act on, and each
     * test gets a fresh one.
     */
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun carouselShowsItsNuggetsAndReportsTheTappedOne() {
        val nuggets = listOf(
            NuggetModel(id = "1", image = R.drawable.ic_drugs, title = "Drugs", nuggetState = NuggetState.DOWNLOADED),
            NuggetModel(id = "2", image = R.drawable.ic_drugs, title = "Conditions", nuggetState = NuggetState.ERROR)
        )
        // Collects ids from onTapGesture in tap order. One click on "Drugs" must therefore leave
        // exactly ["1"]; a second report, or the other item's id, fails the assertion.
        val tapped = mutableListOf<String>()
        compose.setContent {
            // The trailing lambda draws each item. The test supplies NuggetCell there so that taps
            // reach the tapped list.
            CarouselView(
                items = nuggets,
                preferredItemsWidth = 90.dp,
                preferredItemsHeight = 90.dp,
                scrollState = {},
                leftArrow = R.drawable.ic_new,
                rightArrow = R.drawable.ic_new
            ) { nugget ->
                NuggetCell(
                    nugget = nugget,
                    onTapGesture = { tapped += it.id },
                    nuggetLayoutState = NuggetLayoutState.EXPANDED
                )
            }
        }

        compose.onNodeWithText("Conditions").assertExists()
        compose.onNodeWithText("Drugs").performClick()
        assertEquals(listOf("1"), tapped)
    }
}
