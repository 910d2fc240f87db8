/*
 * Robolectric test helpers. waitUntil and await bring answers that arrive on other threads back to
 * the test thread, and the view helpers flatten a view tree so tests can search all of its text.
 */
package com.welrafen.registration

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import wbmd.mobile.sso.shared.api.manager.ApiResponse
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Runs the main looper until the condition holds (network answers arrive on other threads). */
fun waitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        // Each pass runs the queued main-looper tasks, because Robolectric runs posted work only
        // when the looper is idled; with the defaults the condition is checked about every 20 ms
        // for up to 20 s.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not met in $timeoutMs ms")
}

/** Calls an SSO request and returns its final (non-LOADING) answer. */
fun <T> await(call: ((ApiResponse<T>) -> Unit) -> Unit): ApiResponse<T> {
    val latch = CountDownLatch(1)
    var result: ApiResponse<T>? = null
    // LOADING answers are skipped; the first answer with any other status is stored and releases
    // the latch.
    call {
        if (it.status != ApiResponseStatus.LOADING) {
            result = it
            latch.countDown()
        }
    }
    check(latch.await(20, TimeUnit.SECONDS)) { "no answer" }
    return result!!
}

/**
 * Depth-first, with each parent before its children; a view that is not a group yields a list
 * holding only itself.
 */
fun View.allViews(): List<View> =
    if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).allViews() } else listOf(this)

fun View.texts(): List<String> = allViews().filterIsInstance<TextView>().map { it.text.toString() }
