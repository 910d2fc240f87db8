/*
 * Supplies fixed CSS for more-info content: white background, grey text, 16px regular paragraphs
 * and undecorated blue links.
 */
package com.raltelor.android.activity.calc

import com.welrafen.qxcalculator.QxContentStyleProvider

class RaltelorStyleProvider: QxContentStyleProvider {

    override fun moreInfoCSSString(): String {
        return "body{background-color:#ffffff; color:#4A4A4A;}\n" +
                "p{font-family:roboto_regular; font-size:16px;}\n" +
                "a{color:#007CB0;text-decoration:none}"
    }
}
