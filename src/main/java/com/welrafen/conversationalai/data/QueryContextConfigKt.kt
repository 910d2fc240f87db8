/*
 * Copies the parcelable article config field for field into the core QueryContext model.
 */
@file:JvmName("QueryContextConfigKt")

package com.welrafen.conversationalai.data

import com.welrafen.conversationalaicore.models.QueryContext

fun QueryContextConfig.toQueryContext() = QueryContext(
    articleId = articleId,
    articleTitle = articleTitle,
    contentTypeId = contentTypeId,
)
