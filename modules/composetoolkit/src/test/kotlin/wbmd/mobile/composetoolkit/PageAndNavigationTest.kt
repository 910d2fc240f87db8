/*
 * Checks the toolkit's Page composable, its typed navigation and its HTML string rendering. Home
 * and Detail are serializable Destination routes, each paired with a ViewModel that Koin builds;
 * DetailViewModel receives its Detail route as a parameter. showHomeAndDetail starts Koin and
 * hosts a NavHost inside NavigationWrapper, driven by a NavigatorImpl. The tests call the
 * navigator from coroutines on the main dispatcher and wait for Compose to go idle before checking
 * the shown text. Koin is stopped after each test, so the next call to showHomeAndDetail can start
 * it again.
 */
package wbmd.mobile.composetoolkit

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.navigation.compose.NavHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import wbmd.mobile.composetoolkit.components.Page
import wbmd.mobile.composetoolkit.navigation.Destination
import wbmd.mobile.composetoolkit.navigation.NavigationWrapper
import wbmd.mobile.composetoolkit.navigation.NavigatorImpl
import wbmd.mobile.composetoolkit.navigation.composableWrapper
import wbmd.mobile.composetoolkit.theme.BaseTheme

/**
 * The start route of both the navigator and the NavHost; it carries no arguments.
 */
@Serializable
object Home : Destination

/**
 * The route's id is what the detail screen shows, as "detail 7" or "detail 8".
 */
@Serializable
data class Detail(val id: Int) : Destination

class HomeViewModel : ViewModel()

/**
 * Koin supplies the route through the viewModel parameters, as showHomeAndDetail declares.
 */
class DetailViewModel(val destination: Detail) : ViewModel()

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageAndNavigationTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @After
    fun tearDown() {
        // startKoin fails while a context is running; this stop lets each test that calls
        // showHomeAndDetail start a new one.
        stopKoin()
    }

    @Test
    fun pageShowsTitleAndContentAndBackCallsOnBackDefault() {
        // Counts onBackDefault calls; a single tap on Back must give exactly 1.
        var backs = 0
        rule.setContent {
            BaseTheme {
                Page(title = "Visits", onBackDefault = { backs++ }) { Text("Page body") }
            }
        }
        rule.onNodeWithText("Visits").assertExists()
        rule.onNodeWithText("Page body").assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        assertEquals(1, backs)
    }

    @Test
    fun navigatorDrivesTypedRoutesWithTheirViewModelsAndHandsDataBack() {
        var left = false
        val navigator = showHomeAndDetail(onLeave = { left = true })
        // Blocks launched here run on the main thread; rule.waitForIdle lets them and the
        // recomposition they cause finish before the text is checked.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { navigator.navigate(Detail(7)) }
        rule.waitForIdle()
        rule.onNodeWithText("detail 7").assertExists()

        // The order matters: the data is saved while on the detail screen, before going up, so the
        // home can read it back afterwards.
        scope.launch { navigator.saveData("picked", "template A"); navigator.navigateUp() }
        rule.waitForIdle()
        rule.onNodeWithText("home").assertExists()
        var restored: String? = null
        scope.launch {
            restored = navigator.restoreData("picked", String::class)
            // onLeave must reach the callback given to NavigationWrapper; the test sees this
            // through left.
            navigator.onLeave()
        }
        rule.waitForIdle()
        assertEquals("template A", restored)
        assertTrue(left)
    }

    @Test
    fun popToRootReturnsToTheStartDestination() {
        val navigator = showHomeAndDetail(onLeave = {})
        val scope = CoroutineScope(Dispatchers.Main)
        // The stack grows to Home, Detail(7), Detail(8), and popToRoot takes it back to Home
        // alone.
        scope.launch { navigator.navigate(Detail(7)); navigator.navigate(Detail(8)); navigator.popToRoot() }
        rule.waitForIdle()
        rule.onNodeWithText("home").assertExists()
        // The popped screens are gone: going up from the root stays on it.
        scope.launch { navigator.navigateUp() }
        rule.waitForIdle()
        rule.onNodeWithText("home").assertExists()
        rule.onNodeWithText("detail 8").assertDoesNotExist()
    }

    /** A link nested in bold markup keeps its text once, and the link's text still carries its url. */
    @Test
    fun nestedHtmlMarkupGivesItsTextOnce() {
        var text: AnnotatedString? = null
        rule.setContent {
            BaseTheme {
                // toAnnotatedString is called inside setContent, so the result is captured from
                // the composition and read after idle.
                text = UIText.StringResource(
                    R.string.article_contributor_byline,
                    arrayOf("<b>Dr <a href=\"https://example.org/lee\">Lee</a></b>")
                ).toAnnotatedString()
            }
        }
        rule.waitForIdle()
        // The tags add no characters: "By Dr Lee" puts "Lee" at offsets 6 to 8, so the range 7 to
        // 8 lies inside the link, and single() requires exactly one URL annotation there.
        assertEquals("By Dr Lee", text!!.text)
        assertEquals("https://example.org/lee", text!!.getStringAnnotations("URL", 7, 8).single().item)
    }

    /** Shows a NavHost with the home and detail routes and their view models, and returns its navigator. */
    private fun showHomeAndDetail(onLeave: () -> Unit): NavigatorImpl {
        startKoin { modules(module {
            viewModel { HomeViewModel() }
            viewModel { params -> DetailViewModel(params.get()) }
        }) }
        // The navigator's start destination matches the NavHost's, so popToRoot and the NavHost
        // agree on the root.
        val navigator = NavigatorImpl(startDestination = Home)
        rule.setContent {
            // NavHost is given the receiver of the wrapper's lambda as its controller, so the
            // navigator's calls move this host.
            NavigationWrapper(navigator, onLeave = onLeave) {
                NavHost(this, startDestination = Home) {
                    composableWrapper<Home, HomeViewModel> { Text("home") }
                    composableWrapper<Detail, DetailViewModel> { Text("detail ${destination.id}") }
                }
            }
        }
        return navigator
    }
}
