/*
 * Stages of a download, from not started through to error or completion.
 */
package com.raltelor.android.download

enum class DownloadStatus {
    NOT_STARTED,
    STARTED,
    IN_PROGRESS,
    ERROR,
    COMPLETED
}
