package com.raltelor.android.activity.calc.model

/** A calculator class (a row of tblCalcsClass): its folder, name and whether it is listed. Written from its caller. */
class CalcClass {
    var folderId: Int = 0
    var segmentName: String? = null
    var isBrowsable: Boolean = false
}
