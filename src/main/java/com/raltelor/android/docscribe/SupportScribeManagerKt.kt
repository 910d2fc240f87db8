/*
 * Top-level log tag constant, equal to the literal that SupportScribeManager logs under.
 */
package com.raltelor.android.docscribe

const val SUPPORT_TAG = "support_scribe"
