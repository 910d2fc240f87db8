/*
 * Holds paging counts; each one is nullable with a null default, so callers must handle a missing
 * count.
 */
package com.welrafen.podcasts.modelpojo

data class Pagination(
        val numberOfPages: Int? = null,
        val itemsPerPage: Int? = null,
        val page: Int? = null
)
