package com.raltelor.android

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.raltelor.android.db.DatabaseHelper
import com.raltelor.android.homescreen.signIn
import com.raltelor.android.reference.ClinicalReferenceTest
import com.raltelor.stubs.content.ContentServer
import com.raltelor.stubs.perso.PersoFeedServer
import com.welrafen.ads.manager.AdSettings
import java.net.URL
import java.time.Duration
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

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

/**
 * Stops the Koin the program's start began. As a rule ordered before the compose rule (order 0), it runs
 * once the activity has closed (its pause reaches the ad SDK's lifecycle callbacks).
 */
class StopKoin : ExternalResource() {
    override fun after() = stopKoin()
}

/** The ad SDK joins Koin once per process: a test's start must join its new Koin. */
fun resetAdsKoinFlag() = AdSettings::class.java.getDeclaredField("isKoinInitialized").apply { isAccessible = true }
    .setBoolean(AdSettings.shared, false)

/** Robolectric's default network lacks the internet capability, which the AI search chat and the podcast player wait for. */
fun deviceOnline() {
    val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
}

/** Copies in the content database that stubs/content-server serves, as its install leaves it; gives the server. */
fun installServedDatabase(): ContentServer = ClinicalReferenceTest.content.also {
    DatabaseHelper.file().apply { parentFile!!.mkdirs() }.outputStream().use { out ->
        URL("http://${ContentServer.HOST}/pi/android/app/${ContentServer.DATABASE}").openStream().use { it.copyTo(out) }
    }
}

/** Signed in and online, starts the old home as the old sign-in starts it (ACTION_MAIN after a fresh login). */
fun startOldHome(): RaltelorMain = oldHome().setup().get()

/** Signed in and online, the old home as the old sign-in starts it, to be set up. */
fun oldHome(): ActivityController<RaltelorMain> {
    val app = ApplicationProvider.getApplicationContext<Application>()
    signIn()
    deviceOnline()
    val intent = Intent(app, RaltelorMain::class.java).setAction(Intent.ACTION_MAIN)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        .putExtra("com.raltelor.android.EXTRA_FRESH_LOGIN", true)
    return Robolectric.buildActivity(RaltelorMain::class.java, intent)
}

/**
 * Runs the main looper, its clock moved on by [step] a turn (timers included), until [condition] holds;
 * fails with [message] after [timeoutMillis] of wall time (the servers answer on other threads).
 */
fun idleUntil(
    timeoutMillis: Long = 30_000,
    step: Duration = Duration.ZERO,
    message: () -> String = { "condition not met in $timeoutMillis ms" },
    condition: () -> Boolean
) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        if (condition()) return
        check(System.currentTimeMillis() < end, message)
        Thread.sleep(20)
    }
}

/** Runs the main looper (timers included) and lets Compose settle until [condition] holds. */
fun ComposeTestRule.waitUntilShown(timeoutMillis: Long = 30_000, condition: () -> Boolean) =
    idleUntil(timeoutMillis, Duration.ofMillis(100)) { waitForIdle(); condition() }

/** [this] view and all below it. */
fun View.allViews(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).allViews() } else emptyList()

/** The texts of the text views at and below [this] view. */
fun View.texts(): List<String> = allViews().filterIsInstance<TextView>().map { it.text.toString() }

fun ComposeTestRule.shows(text: String): Boolean =
    onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
