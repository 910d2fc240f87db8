/*
 * Checks reading an article aloud through an AudioPlayer supplied by the host. FakeAudioPlayer
 * records the text blocks it is given and moves its status flow between Inactive, Play and Pause
 * as it is driven. The first test drives the player through the full article screen. The second
 * drives ArticleAudioManager directly, covering a play tap that arrives before any article is
 * known.
 */
package wbmd.mobile.nativearticles

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import wbmd.mobile.nativearticles.data.model.Article
import wbmd.mobile.nativearticles.data.model.ArticleText
import wbmd.mobile.nativearticles.domain.ArticleScreenEvent
import wbmd.mobile.nativearticles.domain.audio.ArticleAudioManager
import wbmd.mobile.nativearticles.domain.audio.AudioPlayer
import wbmd.mobile.nativearticles.domain.audio.AudioPlayerStatus
import wbmd.mobile.nativearticles.presentation.activity.ArticleActivity

/** The host's text-to-speech player, as the app provides it: records what it is asked to read. */
class FakeAudioPlayer : AudioPlayer {
    /**
     * Every text block passed to initialize, in order. A later initialize call appends to the list
     * rather than replacing it.
     */
    val read = mutableListOf<String>()
    /**
     * Starts as Inactive. initialize and play set it to Play, and pause sets it to Pause.
     */
    override val status = MutableStateFlow(AudioPlayerStatus.Inactive)
    override fun initialize(context: Context, url: String, articleGuid: String, article: List<String>, title: String?) {
        read += article
        status.value = AudioPlayerStatus.Play
    }
    override fun pause(track: Boolean) { status.value = AudioPlayerStatus.Pause }
    override fun play(track: Boolean) { status.value = AudioPlayerStatus.Play }
    override fun destroy() = Unit
}

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class ReadAloudTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun playReadsTheArticleThroughTheHostPlayerAndPauses() {
        val player = FakeAudioPlayer()
        // The factory ignores the context and always returns this one player, so the test can
        // inspect what the screen asked it to read.
        val server = initializeArticles(audio = { _: Context -> player })
        server.putArticle(GUID, sampleArticle(), articleFields)

        ActivityScenario.launch<ArticleActivity>(launchIntent()).use {
            compose.awaitDescription("Play audio")
            compose.onNodeWithContentDescription("Play audio").performClick()
            // The button's description switches between Play audio and Pause audio with the
            // player's state. Waiting on the description is how the test sees each toggle take
            // effect.
            compose.awaitDescription("Pause audio")
            assertEquals(true, player.read.any { it.contains("Cold weather raises blood pressure.") })

            compose.onNodeWithContentDescription("Pause audio").performClick()
            compose.awaitDescription("Play audio")
            // The pause tap must reach the player's own status, not only change the icon.
            assertEquals(AudioPlayerStatus.Pause, player.status.value)
        }
    }

    @Test
    fun aPlayTapBeforeTheArticleHasLoadedDoesNotSilenceTheNextOne() {
        val player = FakeAudioPlayer()
        val scope = MainScope()
        // The factory lambda returns the same player every time it is called.
        val manager = ArticleAudioManager(ApplicationProvider.getApplicationContext(), scope) { player }
        // Starts the manager from the Inactive state, before any article is known.
        manager.initialize(AudioPlayerStatus.Inactive)
        val article = Article(guid = GUID, components = listOf(ArticleText(body = "Cold weather raises blood pressure.")))

        // The first toggle carries no article, as if the user tapped before loading finished. The
        // second toggle carries the article and must still make the player read it.
        manager.handleEvent(ArticleScreenEvent.AudioEvent.TogglePlayback)
        manager.handleEvent(ArticleScreenEvent.AudioEvent.TogglePlayback, article, ARTICLE_URL)

        assertEquals(true, player.read.any { it.contains("Cold weather raises blood pressure.") })
        // Cancels the MainScope the manager was given, so none of its coroutines keep running
        // after the test.
        scope.cancel()
    }
}
