package com.welrafen.podcasts.api

/**
 * Page size shared by the all-episodes and show-episodes pagers.
 */
const val PAGE_SIZE = 20

/**
 * First page, counted from zero.
 */
const val STARTING_PAGE_INDEX = 0
