// Stand-in for the Flutter embedding's BinaryMessenger (io.flutter.plugin.common); no Dart runs here.
package io.flutter.plugin.common

import java.nio.ByteBuffer

interface BinaryMessenger {
    fun interface BinaryReply {
        fun reply(reply: ByteBuffer?)
    }

    fun interface BinaryMessageHandler {
        fun onMessage(message: ByteBuffer?, reply: BinaryReply)
    }

    fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)

    fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?)

    /**
     * Unlike Flutter's interface, there are no TaskQueue overloads and no makeBackgroundTaskQueue.
     */
    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?)
}
