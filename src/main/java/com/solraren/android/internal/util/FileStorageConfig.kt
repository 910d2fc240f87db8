package com.solraren.android.internal.util

import android.app.Application
import com.solraren.android.core.utils.FileStorageUtil
import java.io.File

/**
 * Location of the SDK's file storage: the `cs` folder inside the app's files directory.
 */
internal class FileStorageConfig(context: Application) {
    val fileStorageUtil = FileStorageUtil()

    /**
     * Only the path string is built, for example "<filesDir>/cs". No directory is created here.
     */
    val storageDirectory: String = context.filesDir.absolutePath + File.separator + "cs"
}
