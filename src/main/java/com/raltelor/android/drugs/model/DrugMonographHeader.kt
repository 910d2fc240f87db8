package com.raltelor.android.drugs.model

import com.raltelor.android.db.model.DrugClass
import java.io.Serializable

/** A monograph's header: the generic name ([gc]), availability ([av]), brands ([br], comma separated) and classes. Written from its callers. */
class DrugMonographHeader : Serializable {
    var gc: String = ""
    var av: String = ""
    var br: String = ""
    var classes: List<DrugClass> = ArrayList()
}
