/*
 * Gson-mapped, parcelable response holding an environment name and a current UTC time string.
 */
package wbmd.mobile.docscribe.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class HealthResponse(
	@SerializedName("environment")
	val environment: String,
	@SerializedName("utcNow")
	val utcNow: String
): Parcelable
