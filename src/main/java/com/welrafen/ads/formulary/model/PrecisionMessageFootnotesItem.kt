/*
 * Holds the footnote record for a prescriber message, which Gson maps from JSON through
 * @SerializedName keys such as messagefootnote_id.
 */
package com.welrafen.ads.formulary.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and missing JSON keys
 * keep these defaults: empty strings and zero ids and order.
 */
data class PrecisionMessageFootnotesItem(

	@field:SerializedName("prescriberid")
	val prescriberid: String = "",

	@field:SerializedName("productid")
	val productid: String = "",

	@field:SerializedName("footnotelocation")
	val footnotelocation: String = "",

	@field:SerializedName("messagefootnote_id")
	val messagefootnoteId: Long = 0,

	@field:SerializedName("recordtype")
	val recordtype: String = "",

	@field:SerializedName("prescribermessage_id")
	val prescribermessageId: Long = 0,

	@field:SerializedName("messagecode")
	val messagecode: String = "",

	@field:SerializedName("footnoteorder")
	val footnoteorder: Int = 0,

	@field:SerializedName("footnotedescription")
	val footnotedescription: String? = "",

	@field:SerializedName("footnotecode")
	val footnotecode: String = ""
)
