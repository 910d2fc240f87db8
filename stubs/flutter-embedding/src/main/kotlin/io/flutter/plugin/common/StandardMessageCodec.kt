// Stand-in for the Flutter embedding's StandardMessageCodec (io.flutter.plugin.common): the same
// type bytes for null, booleans, numbers, strings, lists and maps; custom types go through
// writeValue/readValueOfType overrides, as in the real codec.
package io.flutter.plugin.common

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

open class StandardMessageCodec : MessageCodec<Any?> {

    override fun encodeMessage(message: Any?): ByteBuffer? {
        if (message == null) return null
        val stream = ByteArrayOutputStream()
        writeValue(stream, message)
        val bytes = stream.toByteArray()
        return ByteBuffer.allocateDirect(bytes.size).order(ByteOrder.nativeOrder()).put(bytes).also { it.flip() }
    }

    override fun decodeMessage(message: ByteBuffer?): Any? {
        if (message == null) return null
        message.order(ByteOrder.nativeOrder())
        // Flutter rejects bytes left over after the value as a corrupted message; this stub
        // ignores them.
        return readValue(message)
    }

    /**
     * BigInteger and int, long, float and double arrays, which Flutter encodes, throw
     * IllegalArgumentException here.
     */
    protected open fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            null -> stream.write(NULL.toInt())
            true -> stream.write(TRUE.toInt())
            false -> stream.write(FALSE.toInt())
            is Int, is Short, is Byte -> { stream.write(INT.toInt()); writeLong(stream, (value as Number).toLong(), 4) }
            is Long -> { stream.write(LONG.toInt()); writeLong(stream, value, 8) }
            is Float, is Double -> { stream.write(DOUBLE.toInt()); writeLong(stream, java.lang.Double.doubleToLongBits((value as Number).toDouble()), 8) }
            is String -> { stream.write(STRING.toInt()); writeBytes(stream, value.toByteArray(Charsets.UTF_8)) }
            is ByteArray -> { stream.write(BYTE_ARRAY.toInt()); writeBytes(stream, value) }
            is List<*> -> { stream.write(LIST.toInt()); writeSize(stream, value.size); value.forEach { writeValue(stream, it) } }
            is Map<*, *> -> {
                stream.write(MAP.toInt()); writeSize(stream, value.size)
                value.forEach { (k, v) -> writeValue(stream, k); writeValue(stream, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: '$value' of type '${value.javaClass}'")
        }
    }

    protected fun readValue(buffer: ByteBuffer): Any? = readValueOfType(buffer.get(), buffer)

    protected open fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type) {
        NULL -> null
        TRUE -> true
        FALSE -> false
        INT -> buffer.int
        LONG -> buffer.long
        // Flutter pads to an 8-byte boundary before a double on both write and read; this stub
        // adds no padding.
        DOUBLE -> buffer.double
        STRING -> String(readBytes(buffer), Charsets.UTF_8)
        BYTE_ARRAY -> readBytes(buffer)
        LIST -> List(readSize(buffer)) { readValue(buffer) }
        MAP -> { val n = readSize(buffer); val m = HashMap<Any?, Any?>(); repeat(n) { m[readValue(buffer)] = readValue(buffer) }; m }
        else -> throw IllegalArgumentException("Message corrupted")
    }

    private fun writeLong(stream: ByteArrayOutputStream, v: Long, bytes: Int) {
        val b = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
        if (bytes == 4) b.putInt(v.toInt()) else b.putLong(v)
        stream.write(b.array(), 0, bytes)
    }

    /**
     * Sizes always take four bytes here, whereas Flutter writes sizes under 254 in one byte and
     * larger ones after a 254 or 255 marker.
     */
    private fun writeSize(stream: ByteArrayOutputStream, size: Int) = writeLong(stream, size.toLong(), 4)

    private fun writeBytes(stream: ByteArrayOutputStream, bytes: ByteArray) {
        writeSize(stream, bytes.size); stream.write(bytes)
    }

    private fun readSize(buffer: ByteBuffer): Int = buffer.int

    private fun readBytes(buffer: ByteBuffer): ByteArray = ByteArray(readSize(buffer)).also { buffer.get(it) }

    companion object {
        @JvmField val INSTANCE = StandardMessageCodec()
        private const val NULL: Byte = 0
        private const val TRUE: Byte = 1
        private const val FALSE: Byte = 2
        private const val INT: Byte = 3
        private const val LONG: Byte = 4
        private const val DOUBLE: Byte = 6
        private const val STRING: Byte = 7
        private const val BYTE_ARRAY: Byte = 8
        private const val LIST: Byte = 12
        private const val MAP: Byte = 13
    }
}
