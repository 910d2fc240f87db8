/*
 * Wraps one access token string, read by Gson from the JSON key accessToken and passable between
 * Android components as a Parcelable.
 */
package wbmd.mobile.dialer.domain.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class DialerTokenResponse(
    @SerializedName("accessToken")
    val accessToken: String
) : Parcelable
