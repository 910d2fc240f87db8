package com.raltelor.android.db.model

import java.io.Serializable

/**
 * An interaction the checker found between two of its drugs (a row of tblInteractions): the two generics' ids
 * and names and the interaction's strength (a tblStrengths id). Written from its callers.
 */
class Interaction : Serializable {
    var interactionId: Int = 0
    var subjectId: Int = 0
    var subjectName: String? = null
    var objectId: Int = 0
    var objectName: String? = null
    var strength: Int = 0
}
