package com.raltelor.android.activity

import com.raltelor.android.base.BaseActivity

/**
 * The debug settings screen that sign-in's debug menu item opens. Written from its caller: the
 * first commit holds none of its settings, and no menu shows the item.
 */
class DebugSettingsActivity : BaseActivity()
