// Stand-in for the absent CME SDK's ABIM verification screen: a plain page that sends its page view ("cme/abim-verification") through the
// host's listener.
package com.welrafen.wbmdcmepulse.activities

open class CmeAbimVerificationActivity : CmeBaseActivity("abim-verification")
