/*
 * Gson fills this nullable holder from a JSON signature field.
 */
package com.raltelor.android.id5

import com.google.gson.annotations.SerializedName

data class ID5Extension(
    @SerializedName("signature")
    val signature: String?
)
