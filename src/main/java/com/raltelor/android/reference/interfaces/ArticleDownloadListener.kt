package com.raltelor.android.reference.interfaces

/** Callbacks of [com.raltelor.android.reference.task.ArticleDownloadTask]: the saved file's path, or a failure. */
interface ArticleDownloadListener {
    fun articleDownloadComplete(file: String)
    fun articlDownloadUnsuccessful()
}
