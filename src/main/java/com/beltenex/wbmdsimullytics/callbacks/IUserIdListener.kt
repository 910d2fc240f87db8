package com.beltenex.wbmdsimullytics.callbacks

/** Receives the push platform's user id (null when none is set). */
interface IUserIdListener {
    fun onUserIdReceived(userId: String?)
}
