// Stand-in for the analytics SDK's legacy (session-replay) custom variable and transaction (absent).
package com.solraren.android.api.model

data class CustomVar(val index: Int, val name: String, val value: String)

data class Transaction(val value: Double, val currency: String?, val id: String?)
