/*
 * Adds an extension that reports an error to both the logger and the log monitor. @file:JvmName
 * exposes it to Java as a static method of an ErrorReporter class.
 */
@file:JvmName("ErrorReporter")

package com.solraren.android.internal.util

import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.utils.convertStackTraceToString
import com.solraren.android.internal.core.logmonitor.DefaultLogMonitor

fun Logger.logError(
    description: String,
    throwable: Throwable?
) {
    e(throwable, description)
    // For a null throwable, the monitor receives empty strings for the class name, message and
    // stack trace.
    DefaultLogMonitor.error(
        description,
        throwable?.javaClass?.name.orEmpty(),
        throwable?.message.orEmpty(),
        throwable?.convertStackTraceToString().orEmpty()
    )
}
