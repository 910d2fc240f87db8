package com.raltelor.android.activity.calc

import com.welrafen.qxcalculator.activities.contentItems.FileSourceHtmlActivity

/** A calculator's more-information page. Written from its caller (the calculator screen). */
class RaltelorCalcFileSourceHtmlActivity : FileSourceHtmlActivity()
