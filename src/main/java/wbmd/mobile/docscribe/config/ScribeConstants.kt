/*
 * Shared constants: string names, page sizes for ordinary and import-from-scribe lists, and
 * minimums for recording length, word count and character count.
 */
package wbmd.mobile.docscribe.config

object ScribeConstants {
    const val HTTP_CLIENT = "http_client"
    const val HTTP_CLIENT_DX = "http_client_dx"
    const val ITEMS_PER_PAGE = 15
    const val ITEMS_PER_PAGE_IMPORT_FROM_SCRIBE = 100
    const val HEADER_INTERCEPTOR = "header_interceptor"
    const val KEY_SELECTED_TRANSCRIPT = "selected_transcript"
    const val MIN_MINUTES_LENGTH_RECORDING = 2
    const val WORD_MIN = 130
    const val WORD_CHAR_COUNT_MIN = 600
    const val DX_NAVIGATOR_NAME = "dx_navigator"
    const val DX_NAVIGATOR_MODAL_NAME = "dx_navigator_modal"
    const val BASE_URL_INTERCEPTOR = "base_url_interceptor"
    /**
     * Same keys as the SerializedName values in ScribeConfig, so both must change together.
     */
    const val SCRIBE_CHECK = "scribecheck"
    const val VISIT_EXPIRY_DURATION = "visitExpiryDateString"
}
