/*
 * Closed set of download failure kinds, where only the unknown case carries a message.
 */
package com.raltelor.android.download

sealed class DownloadError {
    data object NetworkError : DownloadError()
    data object StorageError : DownloadError()
    data object InstallationError : DownloadError()
    data class UnknownError(val message: String) : DownloadError()
}
