package com.raltelor.android.drugs.model

/** The manufacturer a drug page's first row names. Written from its callers. */
data class DrugManufacturer(val name: String? = null)
