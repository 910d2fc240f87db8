package com.raltelor.android

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import com.google.gson.JsonParser
import com.raltelor.stubs.perso.PersoFeedServer
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** The perso feed and Fast Five Quiz replacement (stubs/perso-feed), one for the test JVM. */
object TestPersoFeed {
    val server: PersoFeedServer by lazy {
        PersoFeedServer.start().also { Runtime.getRuntime().addShutdownHook(Thread { it.close() }) }
    }

    /** Titles of the quizzes the replacement serves, in feed order. */
    val titles: List<String> by lazy {
        val json = TestPersoFeed::class.java.getResourceAsStream("/perso/content_feed.json")!!.reader().readText()
        JsonParser.parseString(json).asJsonArray.map { it.asJsonObject["title"].asString }
    }
}

/** Runs the main looper (timers included) until [condition] holds. */
fun ComposeTestRule.waitUntilShown(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        waitForIdle()
        Thread.sleep(20)
    }
}

fun ComposeTestRule.shows(text: String): Boolean =
    onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
