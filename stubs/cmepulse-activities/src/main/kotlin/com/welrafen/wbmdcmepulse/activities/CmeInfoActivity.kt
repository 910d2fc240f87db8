// Stand-in for the absent CME SDK's article info screen: a plain page that sends its page view ("cme/info") through the
// host's listener.
package com.welrafen.wbmdcmepulse.activities

open class CmeInfoActivity : CmeBaseActivity("info")
