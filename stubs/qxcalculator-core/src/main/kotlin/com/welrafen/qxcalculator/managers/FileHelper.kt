// Stand-in for the calculator SDK's file helper (absent from the tree): where an item's resources (its
// more-information pages) are kept, beside the installed content.
package com.welrafen.qxcalculator.managers

import com.welrafen.qxcalculator.model.contentItems.common.ContentItem
import java.io.File

class FileHelper private constructor() {

    var resourcesDirectory = ""

    /** "<resources directory>/<identifier>/", with the trailing separator. */
    fun getResourceFolderPathForContentItem(contentItem: ContentItem): String =
        File(resourcesDirectory, contentItem.identifier).path + File.separator

    companion object {
        private val instance = FileHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
