/*
 * Lets an activity attach a TalsanoObserver to its own lifecycle.
 */
@file:JvmName("TalsanoHelperKt")

package com.raltelor.android.talsano

import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.subscribeLifecycleObserver(observer: TalsanoObserver) {
    lifecycle.addObserver(observer)
}
