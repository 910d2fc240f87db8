package com.raltelor.android.activity.search.model

import com.welrafen.qxcalculator.model.db.DBContentItem
import java.io.Serializable

/**
 * One row of the drugs and diseases (clinical reference) results, written from its callers: a drug
 * ("D"), condition or procedure ("T", crType 0 or 1), calculator ("C", by contentItem or calcId), calculator folder
 * ("CF") or drug class ("DC", source 4 for a class list); or the bucket's spelling suggestion row
 * ([searchSuggestionMsg]) or its "see all results" row ([isExternalSearchDriver]).
 */
class CRData : Serializable {
    var title: String? = null
    var type: String? = null
    var cid: Int = 0
    var crType: Int = 0
    var genericId: Int = 0
    var drugId: Int = 0
    var comboId: Int = 0
    var source: Int = 0
    var calcId: String? = null
    var contentItem: DBContentItem? = null
    var searchSuggestionMsg: SearchSuggestionMsg? = null
    var isExternalSearchDriver: Boolean = false
}
