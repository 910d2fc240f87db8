package com.raltelor.android.aitopicsfeed.view

import com.raltelor.android.aitopicsfeed.model.AITopicItem

/** Default content type: every item maps to null. */
private val NULL_CONTENT_TYPE: (AITopicItem) -> Any? = { null }
