package com.welrafen.wbmdcommons.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** The ScrollView of the app's article layouts. */
class OffSetScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollView(context, attrs)
