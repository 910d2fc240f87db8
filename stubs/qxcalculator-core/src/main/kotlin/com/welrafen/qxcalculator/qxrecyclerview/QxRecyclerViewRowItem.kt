// Stand-in for the calculator SDK's list row (its recycler view kit is absent from the tree).
package com.welrafen.qxcalculator.qxrecyclerview

open class QxRecyclerViewRowItem
