package com.beltenex.raltelor.live.explorelivevents.ui.common

import com.beltenex.raltelor.live.explorelivevents.domain.common.Resource

/**
 * Common response handler to invoke the loading, success and error state of
 * any data operation along with the return type of the operation (Resource).
 */
interface ResponseHandler {

    /**
     * Fires up the loading view or just a simple indeterminate spinner.
     */
    fun handleLoadingResponse(message: String)

    /**
     * Hides the loading view and display success view along
     * with a sending the current state of the data resource operation.
     */
    fun <T> handleSuccessResponse(resource: Resource<T>)

    /**
     * Hides the loading view and display error view along with
     * a simple error message specifying the error occurred.
     */
    fun handleErrorResponse(message: String)
}
