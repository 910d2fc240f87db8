package com.welrafen.uicomponents.models.nugget

/**
 * Enum for the download state of a nugget, see also [NuggetModel]
 */
enum class NuggetState {
    /**
     * The download is complete
     */
    DOWNLOADED,

    /**
     * The download is in progress
     */
    DOWNLOADING,

    /**
     * The download failed
     */
    ERROR;

    /**
     * Exactly one of isDownloaded, isDownloading and isError is true for each value.
     */
    fun isDownloaded(): Boolean = this == DOWNLOADED

    fun isDownloading(): Boolean = this == DOWNLOADING

    fun isError(): Boolean = this == ERROR
}
