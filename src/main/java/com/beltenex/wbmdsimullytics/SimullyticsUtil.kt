/*
 * Reads the string result of a token task, and returns null when the task is null or reading its
 * result throws.
 */
package com.beltenex.wbmdsimullytics

import com.google.android.gms.tasks.Task

object SimullyticsUtil {
    fun getFirebaseTokenFromTask(firebaseTask: Task<String>?): String? {
        if (firebaseTask != null) {
            try {
                // Task.result throws if the task has not completed or has failed, and the catch
                // turns that into null.
                return firebaseTask.result
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        return null
    }
}
