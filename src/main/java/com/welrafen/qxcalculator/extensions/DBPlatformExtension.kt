package com.welrafen.qxcalculator.extensions

import com.welrafen.qxcalculator.model.QxApp
import com.welrafen.qxcalculator.model.db.DBPlatform
import com.welrafen.qxcalculator.util.SharedPreferenceHelper

import java.util.Locale

/**
 * True only in the Raltelor app and only if some os is exactly "beltenex-android". This match is
 * case-sensitive.
 */
fun List<DBPlatform>.existBeltenexAndroid(): Boolean {
    return when {
        // Throws if the app type has never been set.
        SharedPreferenceHelper.getInstance().qxMdAppTypeEnum!!.isRaltelor() -> {
            any { it.os.equals("beltenex-android") }
        }
        else -> false
    }
}

/**
 * Returns null when no entry matches.
 */
fun List<DBPlatform>.getMatchingAndroidPlatform(): DBPlatform? {
    return when {
        existBeltenexAndroid() -> {
            this.find { it.os.toLowerCase(Locale.ROOT) == "beltenex-android" }
        }
        else -> {
            this.find { it.os.toLowerCase(Locale.ROOT) == "android" }
        }
    }
}

fun QxApp.isRaltelor() = this == QxApp.RALTELOR
