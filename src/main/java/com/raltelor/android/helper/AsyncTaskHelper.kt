package com.raltelor.android.helper

import android.os.AsyncTask
import java.util.concurrent.Executor

/** Runs the app's background tasks on a given executor. Written from its callers. */
@Suppress("DEPRECATION")
object AsyncTaskHelper {

    @JvmStatic
    fun <P> execute(executor: Executor, task: AsyncTask<P, *, *>, vararg params: P) {
        task.executeOnExecutor(executor, *params)
    }
}
