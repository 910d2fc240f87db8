package com.raltelor.android.landingfeed.repository

/** Where a load stands. */
enum class Status { RUNNING, SUCCESS, FAILED }

/** The state of a feed's (or a screen's) network load, with the error's message when it [Status.FAILED]. */
data class NetworkState(val status: Status, val msg: String? = null) {
    companion object {
        @JvmField val LOADED = NetworkState(Status.SUCCESS)
        @JvmField val LOADING = NetworkState(Status.RUNNING)

        @JvmStatic
        fun error(msg: String?) = NetworkState(Status.FAILED, msg)
    }
}
