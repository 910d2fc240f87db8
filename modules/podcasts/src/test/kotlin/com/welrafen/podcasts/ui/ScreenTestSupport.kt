package com.welrafen.podcasts.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Texts of the visible text views and Compose texts under [view]. Robolectric draws no frames, so a
 * Compose root is measured and laid out first (as the Compose test rule does) to show its latest state.
 */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is ViewRootForTest -> view.measureAndLayoutForTest().let { semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode) }
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

private fun semanticsTexts(node: SemanticsNode): List<String> =
    (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
        node.children.flatMap { semanticsTexts(it) }

/** Runs the main looper (the served answers arrive on other threads) until [activity] shows all of [wanted]. */
fun waitForTexts(activity: Activity, vararg wanted: String): List<String> {
    var shown = emptyList<String>()
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        shown = texts(activity.window.decorView)
        if (wanted.all { w -> shown.any { it.contains(w) } }) return shown
        Thread.sleep(20)
    }
    assertTrue("${activity.javaClass.simpleName} shows: $shown", wanted.all { w -> shown.any { it.contains(w) } })
    return shown
}

/** A screen of the app to start the part's screens from, as the app's screens do. */
fun hostActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/** Builds and shows the activity the part last started from [app], as Android would. */
fun launchStarted(app: Application, expected: Class<out Activity>): Activity {
    val intent = shadowOf(app).nextStartedActivity
    assertTrue("started: $intent", intent?.component?.className == expected.name)
    return Robolectric.buildActivity(expected, intent).setup().get()
}
