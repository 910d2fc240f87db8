package com.welrafen.onetrust.model

/** The consent UI's look: a raw JSON resource of UX params and the fonts to use. */
data class CustomUIParam(
    val rawJsonUIFileName: String?,
    val typefaceAttributeList: List<TypefaceAttribute>?
)
