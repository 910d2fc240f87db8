/*
 * Lists two drug sections: dosage and indications, and adverse effects.
 */
package com.welrafen.conversationalai.data

enum class DrugSection {
    DOSAGE_AND_INDICATIONS,
    ADVERSE_EFFECTS;

}
