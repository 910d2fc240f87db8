/*
 * Gson model of a titled group whose data array holds its Contributor entries.
 */
package com.welrafen.decisionpoint.domain.contributors

import com.google.gson.annotations.SerializedName

data class ContributorsType(
    @SerializedName("title")
    var title: String?,
    @SerializedName("data")
    var data: ArrayList<Contributor>?
)
