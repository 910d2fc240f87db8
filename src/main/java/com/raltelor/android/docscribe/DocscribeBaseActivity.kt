/*
 * Resumes SolraRen tracking when the scribe activity is destroyed, before the parent teardown
 * runs.
 */
package com.raltelor.android.docscribe

import com.raltelor.android.solraren.SolraRenManager
import wbmd.mobile.docscribe.ui.scribe.main.DocscribeActivity

class DocscribeBaseActivity : DocscribeActivity() {
    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        SolraRenManager.resumeTracking()
        super.onDestroy()
    }
}
