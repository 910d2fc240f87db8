/*
 * Wraps the nullable ID5Data that Gson reads from the id5 field.
 */
package com.raltelor.android.id5

import com.google.gson.annotations.SerializedName

data class ID5Ids(
    @SerializedName("id5")
    val id5: ID5Data?
)
