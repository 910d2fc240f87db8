package com.raltelor.android.db

import com.raltelor.android.db.model.FeedMasters

/**
 * The news specialties of the content database (tblNewsSpecialties). Written from its callers:
 * the topics' specialty list and the name of the user's specialty.
 */
object FeedMaster {

    /** Every news specialty, by name; null when the content database cannot be read. */
    @JvmStatic
    fun getAllSpecialtyByNameforNEWS(helper: DatabaseHelper): List<FeedMasters>? = try {
        helper.getDatabase().rawQuery(
            "SELECT specialtyID, specialtyName FROM tblNewsSpecialties ORDER BY specialtyName COLLATE NOCASE", null
        ).use { cursor ->
            val list = ArrayList<FeedMasters>()
            while (cursor.moveToNext()) {
                list.add(FeedMasters().apply {
                    specilatyId = cursor.getInt(0)
                    specilatyName = cursor.getString(1)
                })
            }
            list
        }
    } catch (e: Exception) {
        null
    } finally {
        helper.close()
    }

    /**
     * The name of the specialty [specialtyId], or of [defaultId] when that one is unknown; "" when
     * neither is in the content database.
     */
    @JvmStatic
    fun getSpecialtyNameOrDefaultBySpecialtyId(helper: DatabaseHelper, specialtyId: String?, defaultId: String): String = try {
        val sql = "SELECT specialtyName FROM tblNewsSpecialties WHERE specialtyID = ?"
        val db = helper.getDatabase()
        fun nameOf(id: String?): String? = id?.let {
            db.rawQuery(sql, arrayOf(it)).use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
        }
        nameOf(specialtyId) ?: nameOf(defaultId) ?: ""
    } catch (e: Exception) {
        ""
    } finally {
        helper.close()
    }
}
