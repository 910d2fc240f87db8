package com.welrafen.wbmdcmepulse.omniture

/**
 * The CME library's analytics hand-off: the host registers an [IOmnitureListener] that sends the
 * library's page views and actions, and gives it the user values every call carries.
 */
object CMEOmnitureHelper {

    private var iOmnitureListener: IOmnitureListener? = null

    /** The host's GDPR consent flag ("gdpr-yes", "gdpr-no", "cpra-yes" or ""). */
    private var gdprAuthFlag: String = ""

    private var encryptedNpiId: String = ""

    @JvmStatic
    fun getGdprAuthFlag(): String = gdprAuthFlag

    @JvmStatic
    fun getEncryptedNpiId(): String = encryptedNpiId

    @JvmStatic
    fun setIOmnitureListener(listener: IOmnitureListener?) {
        iOmnitureListener = listener
    }

    @JvmStatic
    fun setGdprAuthFlag(flag: String) {
        gdprAuthFlag = flag
    }

    @JvmStatic
    fun setEncryptedNpiId(npiId: String) {
        encryptedNpiId = npiId
    }

    /** Sends a page view through the registered listener; nothing without one. */
    @JvmStatic
    fun sendPageView(info: OmnitureInfo) {
        iOmnitureListener?.sendOmniturePageView(info)
    }

    /** Sends an action through the registered listener; nothing without one. */
    @JvmStatic
    fun sendActionCall(info: OmnitureInfo) {
        iOmnitureListener?.sendOmnitureActionCall(info)
    }
}
