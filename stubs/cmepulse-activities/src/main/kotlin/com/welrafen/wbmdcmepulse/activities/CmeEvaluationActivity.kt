// Stand-in for the absent CME SDK's evaluation screen: a plain page that sends its page view ("cme/evaluation") through the
// host's listener.
package com.welrafen.wbmdcmepulse.activities

open class CmeEvaluationActivity : CmeBaseActivity("evaluation")
