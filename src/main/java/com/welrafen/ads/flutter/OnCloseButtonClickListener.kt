package com.welrafen.ads.flutter

/** Told when the close button of a Flutter-rendered ad is pressed. */
fun interface OnCloseButtonClickListener {
    fun onCloseButtonClicked()
}
