// Stand-in for the absent CME SDK's post-test screen: a plain page whose button opens the congratulations screen
// through the intent hook the host overrides (by default the SDK's own stand-in screen).
package com.welrafen.wbmdcmepulse.activities

import android.content.Context
import android.content.Intent

open class CmePostTestActivity : CmeBaseActivity("post-test") {

    override fun nextScreens(): List<Pair<String, () -> Intent?>> = listOf(
        "Congratulations" to { getCongratulationsActivity(this) },
    )

    open fun getCongratulationsActivity(context: Context?): Intent = Intent(context, CmeCongratulationsActivity::class.java)
}
