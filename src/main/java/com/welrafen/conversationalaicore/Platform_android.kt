/*
 * Android versions of the platform queries: OS release string, random UUID ids, and the fixed
 * Android platform type.
 */
package com.welrafen.conversationalaicore

fun getPlatformVersion(): String = android.os.Build.VERSION.RELEASE
fun generateUniqueId(): String = java.util.UUID.randomUUID().toString()

fun getPlatformType(): PlatformType = PlatformType.Android

val platformType: PlatformType
    @JvmName("platformTypeValue") get() = getPlatformType()

val platformVersion: String
    @JvmName("platformVersionValue") get() = getPlatformVersion()
