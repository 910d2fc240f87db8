package com.raltelor.android.ads.proclivity

/** One targeting value the proclivity (audience data) service gave for a page. Written from its callers. */
data class ProclivityDataModel(val key: String, val value: String)
