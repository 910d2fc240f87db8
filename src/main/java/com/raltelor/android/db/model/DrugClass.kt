package com.raltelor.android.db.model

import java.io.Serializable

/** A drug class (a row of tblClassNames); a parent class ([singleLevel] 0) holds child classes. Written from its callers. */
class DrugClass : Serializable {
    var id: Int = 0
    var parentId: Int = 0
    var classId: Int = 0
    var className: String? = null
    var singleLevel: Int = 0
}
