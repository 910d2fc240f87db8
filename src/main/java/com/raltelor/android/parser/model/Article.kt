package com.raltelor.android.parser.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A news or education (CME) article of a feed or search result, written from its callers: the
 * search buckets, recently viewed and the CME launches read these fields, and a whole Article
 * travels in a Bundle under "article".
 */
@Parcelize
class Article(
    @JvmField var mArticleId: String? = null,
    @JvmField var mTitle: String? = null,
    @JvmField var mLink: String? = null,
    @JvmField var mArticleImage: String? = null,
    @JvmField var mContentTypeDate: String? = null,
    @JvmField var mTcId: String? = null
) : Parcelable
