// Stand-in for the absent CME SDK's continue screen: a plain page whose buttons open the ABIM verification,
// evaluation and activity tracker screens through the intent hooks the host overrides (by default the SDK's own
// stand-in screens).
package com.welrafen.wbmdcmepulse.activities

import android.content.Context
import android.content.Intent

open class CmeContinueActivity : CmeBaseActivity("continue") {

    override fun nextScreens(): List<Pair<String, () -> Intent?>> = listOf(
        "ABIM verification" to { getAbimVerificationActivity(this) },
        "Evaluation" to { getCmeEvaluationActivity(this) },
        "Activity tracker" to { getCmeTrackerActivity(this) },
    )

    protected open fun getAbimVerificationActivity(context: Context?): Intent? = Intent(context, CmeAbimVerificationActivity::class.java)

    protected open fun getCmeEvaluationActivity(context: Context?): Intent? = Intent(context, CmeEvaluationActivity::class.java)

    protected open fun getCmeTrackerActivity(context: Context?): Intent? = Intent(context, CmeTrackerActivity::class.java)
}
