// Stand-in for the absent CME SDK's web page screen: a plain page that sends its page view ("cme/web") through the
// host's listener.
package com.welrafen.wbmdcmepulse.activities

open class CmeWebActivity : CmeBaseActivity("web")
