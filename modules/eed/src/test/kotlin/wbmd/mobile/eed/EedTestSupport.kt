package wbmd.mobile.eed

import android.app.Application
import android.os.Looper
import com.google.gson.JsonParser
import com.raltelor.stubs.perso.PersoFeedServer
import org.robolectric.Shadows.shadowOf
import wbmd.mobile.eed.config.EEDSettings
import wbmd.mobile.eed.core.ActionInput
import wbmd.mobile.eed.core.ActionOutput
import wbmd.mobile.eed.core.EEDPosition
import wbmd.mobile.eed.core.EEDScreenType
import wbmd.mobile.eed.hosts.EEDHost
import wbmd.mobile.eed.hosts.EEDHostView
import wbmd.mobile.eed.theme.EEDColor
import java.time.Duration

/** The layout config a host passes in (normally the "eed_config" remote config value). */
const val TEST_CONFIG = """[
  {"screenType":"homeFeed","views":[{"viewType":"ffqCarousel","position":"inline","startIndex":6,"subitemsCount":6}]},
  {"screenType":"search","views":[{"viewType":"ffqDriver","position":"contentBottom","title":"Quizzes for you","description":"Five questions, one minute"}]},
  {"screenType":"drugTOC","views":[
     {"viewType":"podcastDriver","position":"inline","title":"Clinical podcasts","description":"Listen on the go"},
     {"viewType":"scribeDriver","position":"inline","title":"Visit scribe","description":"Record a visit"}]},
  {"screenType":"quiz","views":[{"viewType":"quiz_page","position":"screen_complete"}]}
]"""

/** One perso feed stand-in for the whole test JVM (its host names stay mapped to it). */
object TestFeed {
    val server: PersoFeedServer by lazy {
        PersoFeedServer.start().also { Runtime.getRuntime().addShutdownHook(Thread { it.close() }) }
    }

    /** Titles of the quizzes the stand-in serves, in feed order. */
    val titles: List<String> by lazy {
        val json = TestFeed::class.java.getResourceAsStream("/perso/content_feed.json")!!.reader().readText()
        JsonParser.parseString(json).asJsonArray.map { it.asJsonObject["title"].asString }
    }
}

/** The part's set-up as the program's Application makes it. */
class EedTestApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        TestFeed.server
        EEDSettings.initialize(this, "environment_production", TEST_CONFIG)
    }
}

/** Runs the main looper (and its delayed tasks) until [condition] holds. */
fun waitFor(timeoutMs: Long = 30_000, describe: () -> String = { "" }, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms ${describe()}" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** Runs the main looper for about [ms] of clock and wall time. */
fun runMainLooperFor(ms: Long) {
    repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** A host that records the actions its EED view reports. */
open class RecordingHost<T : ActionOutput, L : EEDColor<L>>(
    override val eedScreenType: EEDScreenType,
    override val eedPosition: EEDPosition,
    override val eedConfig: String? = TEST_CONFIG
) : EEDHost<T, L>, EEDHostView<T, L> {
    val actions = mutableListOf<Pair<ActionInput, T>>()
    override fun action(actionInput: ActionInput, actionOutput: T) {
        actions += actionInput to actionOutput
    }
}

fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextExists(text: String): Boolean =
    onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty()
