/*
 * Describes one tooltip: its anchor, key, message and look, with colours null and isHtml false
 * unless set.
 */
package com.raltelor.android.util.tooltip

import android.view.Gravity
import com.skydoves.balloon.BalloonAlign

data class ToolTipInfo(
    var anchor: String = "",
    var key: String = "",
    var align: BalloonAlign = BalloonAlign.BOTTOM,
    var msg: String = "",
    var backgroundColor: Int? = null,
    var textColor: Int? = null,
    var textGravity: Int = Gravity.CENTER,
    var isHtml: Boolean = false
)
