package com.welrafen.conversationalai.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parcelable article context that is turned into a QueryContext.
@Parcelize
data class QueryContextConfig(
    val articleId: String?,
    val articleTitle: String?,
    val contentTypeId: String?,
) : Parcelable
