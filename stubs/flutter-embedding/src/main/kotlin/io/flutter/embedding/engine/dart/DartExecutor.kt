// Stand-in for the Flutter embedding's DartExecutor: no Dart VM runs here. Channel messages go to
// handlers registered on this messenger; a message on a channel with no handler (the Dart side)
// is answered with null, as Flutter answers a channel nobody listens on.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer

class DartExecutor : BinaryMessenger {
    class DartEntrypoint(val pathToBundle: String, val dartEntrypointFunctionName: String)

    private val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()

    var executedEntrypoint: DartEntrypoint? = null
        private set

    val isExecutingDart: Boolean get() = executedEntrypoint != null

    val binaryMessenger: BinaryMessenger get() = this

    fun executeDartEntrypoint(entrypoint: DartEntrypoint) {
        executedEntrypoint = entrypoint
    }

    override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
        val handler = handlers[channel]
        if (handler == null) callback?.reply(null) else handler.onMessage(message) { callback?.reply(it) }
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}
