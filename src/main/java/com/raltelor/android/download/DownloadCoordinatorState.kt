/*
 * Immutable download snapshot whose defaults describe a download not yet started, with no error
 * and no updates.
 */
package com.raltelor.android.download

import com.raltelor.android.updater.model.Update

data class DownloadCoordinatorState(
    val status: DownloadStatus = DownloadStatus.NOT_STARTED,
    val progress: Float = 0f,
    val error: DownloadError? = null,
    val updateList: List<Update> = emptyList(),
    val errorTimestamp: Long = 0L
)
