// Stand-in for the absent CME SDK's activity tracker screen: a plain page that sends its page view ("cme/tracker") through the
// host's listener.
package com.welrafen.wbmdcmepulse.activities

open class CmeTrackerActivity : CmeBaseActivity("tracker")
