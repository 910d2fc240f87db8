package com.raltelor.android.contenttracking

interface ContentReadCountable {

    /** Stored count; setting it overwrites the stored value entirely. */
    var contentReadCount: Int

    /**
     * Raises the stored count by one.
     */
    fun incrementCount()

    /**
     * Current count as string-valued entries, ready to send as analytics params.
     */
    val contentReadCountParam: Map<String, String?>

    fun reset()
}
