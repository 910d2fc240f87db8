/*
 * Gives the shared library fixed names for the content JSON, resources zip and user database.
 */
package com.raltelor.android.activity.calc

import com.welrafen.qxcalculator.FilesProvider

class RaltelorFilesProvider: FilesProvider {
    override fun contentJSONFileName() = "content"

    override fun resourcesZipFileName() = "resources"

    override fun databaseName() = "user"
}
