/*
 * Maps each attendance mode to a drawable resource and its display label.
 */
package com.beltenex.raltelor.live.explorelivevents.data.models

import com.beltenex.raltelor.live.explorelivevents.R

enum class JoinType(val res: Int, val value: String) {
    Virtual(R.drawable.virtual, "Virtual"), InPerson(R.drawable.in_person, "In-Person")
}
