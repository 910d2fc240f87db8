package com.welrafen.conversationalaicore.listener

/**
 * Callbacks for copy, share, download and connectivity events; downloadLink defaults to null, so
 * callers may pass only threadId.
 */
interface ConversationalAICoreEventListener {
    /**
     *  Method that executes copy to clipboard functionality
     */
    fun onCopyContentRequested(content: String)

    /**
     *  Method that executes content sharing functionality
     */
    fun onShareContentRequested(content: String)

    /**
     *  Method that executes conversation download to device functionality
     */
    fun onDownloadConversationRequested(threadId: String, downloadLink : String? = null)

    /**
     * Method called when the device connection status changes
     * */
    fun onDeviceConnectionStatusChanged(isDeviceConnected: Boolean)
}
