/*
 * Checks both outcomes of a generated host-to-Dart call made on a bare FlutterEngine's binary
 * messenger. With no handler on the channel, the callback gets a failure whose code is
 * "channel-error". With a handler that answers an empty list, it gets success. Each test builds
 * its own engine and reads the result right after the call, so both need the callback to have run
 * during the send.
 */
package com.welrafen.ads

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.flutter.embedding.engine.FlutterEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import unnamed.JsonUIPageFlutterApi
import unnamed.JsonUIPageFlutterApiError

/** The generated host-to-Dart bridge: with no Dart side listening, a call reports a channel error. */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class FlutterBridgeTest {

    @Test
    fun themeChangeWithoutDartSideReportsChannelError() {
        // A plain Application is used here (see @Config), so the ad SDK is not configured. Only
        // the engine's messenger is needed.
        val engine = FlutterEngine(ApplicationProvider.getApplicationContext())
        var result: Result<Unit>? = null

        JsonUIPageFlutterApi(engine.dartExecutor.binaryMessenger).notifyAppThemeChange { result = it }

        // result!! fails the test with a NullPointerException if the callback did not run before
        // this line.
        val error = result!!.exceptionOrNull()
        assertTrue(error is JsonUIPageFlutterApiError)
        assertEquals("channel-error", (error as JsonUIPageFlutterApiError).code)
    }

    @Test
    fun themeChangeAnsweredByDartSideSucceeds() {
        val engine = FlutterEngine(ApplicationProvider.getApplicationContext())
        val messenger = engine.dartExecutor.binaryMessenger
        // This name must match the channel the generated API sends on. If it does not, the handler
        // below never sees the call and the result is the channel-error failure.
        val channel = "dev.flutter.pigeon.wbmd_flutter_ad_sdk.JsonUIPageFlutterApi.notifyAppThemeChange"
        // The Dart side answers a void call with an empty list.
        io.flutter.plugin.common.BasicMessageChannel<Any?>(messenger, channel, JsonUIPageFlutterApi.codec)
            .setMessageHandler { _, reply -> reply.reply(listOf<Any?>()) }
        var result: Result<Unit>? = null

        JsonUIPageFlutterApi(messenger).notifyAppThemeChange { result = it }

        assertTrue(result!!.isSuccess)
    }
}
