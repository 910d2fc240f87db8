package com.welrafen.onetrust.model

import android.graphics.Typeface

/** A font of the consent UI under its key ("regular", "semi_bold"). */
data class TypefaceAttribute(val fontKey: String, val typeface: Typeface)
