// Stand-in for the absent CME SDK's congratulations screen: a plain page whose buttons open the continue and
// evaluation screens through the intent hooks the host overrides (by default the SDK's own stand-in screens).
package com.welrafen.wbmdcmepulse.activities

import android.content.Context
import android.content.Intent

open class CmeCongratulationsActivity : CmeBaseActivity("congratulations") {

    override fun nextScreens(): List<Pair<String, () -> Intent?>> = listOf(
        "Continue" to { getCmeContinueActivity(this) },
        "Evaluation" to { getCmeEvaluationActivity(this) },
    )

    open fun getCmeContinueActivity(context: Context): Intent = Intent(context, CmeContinueActivity::class.java)

    open fun getCmeEvaluationActivity(context: Context): Intent = Intent(context, CmeEvaluationActivity::class.java)
}
