package com.raltelor.android.contentviewer

/**
 * Placeholder LineItem for the AI Search Input Field.
 */
class AiSearchInputFieldLineItem : LineItem<Any>(null, null, 0, false, false, false)
