package com.raltelor.android.db.model

import android.net.Uri
import com.raltelor.android.cache.CacheProvider
import java.io.Serializable

/**
 * A drug of the content database (a row of tblDrugs): its monograph ([contentId]), its own id, the generic it
 * names ([genericId]; a generic's own id) and the combination it is ([comboId], 0 for none). [dnames] are the
 * other names the interaction checker found it by. Written from its callers.
 */
class Drug : Serializable, Comparable<Drug> {
    var contentId: Int = 0
    var drugName: String? = null
    var drugId: Int = 0
    var genericId: Int = 0
    var comboId: Int = 0
    var dnames: MutableList<String>? = null

    /** 0 for the same drug under any of its names: the same generic, or the same combination. */
    override fun compareTo(other: Drug): Int =
        if (comboId != 0 || other.comboId != 0) comboId.compareTo(other.comboId) else genericId.compareTo(other.genericId)

    /** The interaction checker's drugs, kept in the app's cache store. */
    object Drugs {
        @JvmField
        val CONTENT_URI: Uri = Uri.parse("content://${CacheProvider.AUTHORITY}/${CacheProvider.INTERACTION_DRUGS}")
    }
}
