package com.beltenex.raltelor.live.explorelivevents.domain.common

/**
 * State of a data operation with its data and a message.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(message: String?, data: T?): Resource<T> = Resource(Status.SUCCESS, data, message)

        fun <T> error(message: String?, data: T?): Resource<T> = Resource(Status.ERROR, data, message)

        fun <T> loading(message: String?, data: T?): Resource<T> = Resource(Status.LOADING, data, message)
    }
}
