// Stand-in for the absent CME SDK's image viewer screen: a plain page that sends its page view ("cme/image-viewer") through the
// host's listener.
package com.welrafen.wbmdcmepulse.activities

open class CmeImageViewerActivity : CmeBaseActivity("image-viewer")
