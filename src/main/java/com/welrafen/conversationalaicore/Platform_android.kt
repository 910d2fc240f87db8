package com.welrafen.conversationalaicore

actual fun getPlatformVersion(): String = android.os.Build.VERSION.RELEASE
/**
 * Random UUID, so every call returns a different identifier.
 */
actual fun generateUniqueId(): String = java.util.UUID.randomUUID().toString()

actual fun getPlatformType(): PlatformType = PlatformType.Android
