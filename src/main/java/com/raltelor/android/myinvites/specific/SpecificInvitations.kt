/*
 * Wraps the invitation list, which Gson maps from the JSON "campaigns" key.
 */
package com.raltelor.android.myinvites.specific

import com.google.gson.annotations.SerializedName

data class SpecificInvitations (
    @SerializedName("campaigns")
    var invitations: ArrayList<Invitation>
)
