/*
 * Pairs a help entry's HelpItemType with its displayed title.
 */
package com.raltelor.android.activity.help.models

data class HelpMainItem(var itemType: HelpItemType, var title: String)
