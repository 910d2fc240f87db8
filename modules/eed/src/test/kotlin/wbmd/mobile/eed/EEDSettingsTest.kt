/*
 * Checks how EEDSettings.initialize and EEDManager.viewTypeConfigs turn the layout JSON into view
 * configs and wire up the feed repository. Most tests run under EedTestApplication, which
 * initialises with TEST_CONFIG. One runs under a plain Application so it can start Koin itself
 * before initialize. stopKoin in tearDown leaves no context for the next test's start.
 */
package wbmd.mobile.eed

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import wbmd.mobile.eed.config.EEDSettings
import wbmd.mobile.eed.core.EEDManager
import wbmd.mobile.eed.core.EEDPosition
import wbmd.mobile.eed.core.EEDScreenType
import wbmd.mobile.eed.core.EEDViewType
import wbmd.mobile.eed.service.DataResource
import wbmd.mobile.eed.service.PersoApiRepository

@RunWith(AndroidJUnit4::class)
class EEDSettingsTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    @Config(application = EedTestApplication::class)
    fun initializeGivesTheLayoutConfigAndTheFeed() {
        val configs = EEDManager.viewTypeConfigs(EEDScreenType.HOME_FEED, EEDPosition.INLINE)
        assertEquals(listOf(EEDViewType.FFQ_CAROUSEL), configs.map { it.viewType })
        // The carousel entry's subitemsCount of 6 is read from TEST_CONFIG.
        assertEquals(6, configs.single().subitemsCount)

        val repository = KoinJavaComponent.get<PersoApiRepository>(PersoApiRepository::class.java)
        // last() waits for the flow to complete and keeps only its final emission, so any earlier
        // emissions are skipped.
        val result = runBlocking { repository.getCarouselQuizzes().last() }
        assertTrue("$result", result is DataResource.Success)
        assertEquals(TestFeed.titles.take(6), (result as DataResource.Success).value.data.map { it.title })
    }

    @Test
    @Config(application = Application::class)
    fun initializeJoinsAKoinAnotherPartStarted() {
        // Koin is already running when initialize is called. The test then checks that this
        // definition still resolves and that the config was still parsed.
        startKoin { modules(module { single { "started by another part" } }) }
        EEDSettings.initialize(RuntimeEnvironment.getApplication(), null, TEST_CONFIG)

        assertEquals("started by another part", KoinJavaComponent.get<String>(String::class.java))
        assertEquals(
            listOf(EEDViewType.QUIZ_PAGE),
            EEDManager.viewTypeConfigs(EEDScreenType.QUIZ, EEDPosition.SCREEN_COMPLETE).map { it.viewType }
        )
    }

    @Test
    @Config(application = EedTestApplication::class)
    fun aLayoutConfigThatDoesNotParseGivesNoViews() {
        // Malformed JSON yields an empty list instead of an exception.
        assertEquals(
            emptyList<Any>(),
            EEDManager.viewTypeConfigs(EEDScreenType.SEARCH, EEDPosition.CONTENT_BOTTOM, "{not a list")
        )
    }

    @Test
    @Config(application = EedTestApplication::class)
    fun aPositionThatIsNotAStringLeavesTheOtherViews() {
        // The numeric position drops only the ffqDriver entry. The podcast driver in the same
        // screen is still returned.
        val config = """[{"screenType":"search","views":[
            {"viewType":"ffqDriver","position":3},
            {"viewType":"podcastDriver","position":"contentBottom"}]}]"""

        assertEquals(
            listOf(EEDViewType.PODCAST_DRIVER),
            EEDManager.viewTypeConfigs(EEDScreenType.SEARCH, EEDPosition.CONTENT_BOTTOM, config).map { it.viewType }
        )
    }
}
