package com.raltelor.android.activity.calc.model

import java.io.Serializable

/** A calculator as the lists and links name it: its title and the calculator's identifier. Written from its callers. */
class CalcArticle : Serializable {
    var title: String? = null
    var calcId: String? = null
}
