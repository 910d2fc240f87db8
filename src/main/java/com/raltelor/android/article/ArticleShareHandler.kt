package com.raltelor.android.article

import wbmd.mobile.nativearticles.api.handlers.ShareHandler

/**
 * Handles share operations for articles using the provider's default behaviour.
 */
class ArticleShareHandler : ShareHandler
