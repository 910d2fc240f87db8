/*
 * Declares three states whose ordinals run PENDING 0, RUNNING 1, FINISHED 2.
 */
package com.raltelor.android.task

enum class Status {
    PENDING,
    RUNNING,
    FINISHED
}
