// Stand-in for the calculator SDK's file-name hook (absent from the tree): the host names the content
// JSON, resources archive and user database the SDK keeps (ContentDataManager reads the content JSON).
package com.welrafen.qxcalculator

interface FilesProvider {
    fun contentJSONFileName(): String
    fun resourcesZipFileName(): String
    fun databaseName(): String
}
