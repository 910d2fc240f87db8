package wbmd.mobile.sso.shared.api.manager

/**
 * Result of an API call: LOADING first, then one SUCCESS or ERROR. data may be null on any status.
 */
data class ApiResponse<out T>(
    val status: ApiResponseStatus,
    val data: T? = null,
    val message: String? = null
) {
    companion object {
        fun <T> success(data: T?): ApiResponse<T> = ApiResponse(ApiResponseStatus.SUCCESS, data, null)

        fun <T> error(message: String?, data: T? = null): ApiResponse<T> =
            ApiResponse(ApiResponseStatus.ERROR, data, message)

        fun <T> loading(data: T? = null): ApiResponse<T> = ApiResponse(ApiResponseStatus.LOADING, data, null)
    }
}
