package com.raltelor.android.drugs.model

import java.io.Serializable

/**
 * A drug's monograph as the installed file <contentId>.json holds it: its header and its sections, by section
 * number ([com.raltelor.android.drugs.helper.DrugMonographViewHelper] names them). Written from its callers.
 */
class DrugMonograph : Serializable {
    var header: DrugMonographHeader = DrugMonographHeader()
    var sections: HashMap<Int, List<DrugMonographSection>> = HashMap()
}
