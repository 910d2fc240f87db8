@file:JvmName("ApiCallFlowWrapperKt")

package com.welrafen.registration.util

import kotlinx.coroutines.flow.Flow

import wbmd.mobile.sso.shared.api.manager.ApiResponse

/**
 * Extension function to allow using ApiCallFlowWrapper directly.
 */
fun <T> (((ApiResponse<T>) -> Unit) -> Unit).asFlow(): Flow<ApiResponse<T>> = ApiCallFlowWrapper.asFlow(this)
