package com.raltelor.android.drugs

/**
 * The drug classes at the top of the class tree (ParentID 0), by name: [BrowseByChildClassActivity] with no
 * parent. Written from its caller (the older reference menu).
 */
class BrowseByClassActivity : BrowseByChildClassActivity()
