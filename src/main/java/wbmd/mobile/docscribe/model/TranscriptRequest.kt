/*
 * Holds the transcript text, patient name and visit date, with JSON keys fixed by SerializedName;
 * specialityId defaults to null when omitted.
 */
package wbmd.mobile.docscribe.model

import com.google.gson.annotations.SerializedName

data class TranscriptRequest(
    @SerializedName("transcript") 
    val transcript: String,
    @SerializedName("patientName") 
    val patientName: String,
    @SerializedName("visitDate") 
    val visitDate: String,
    @SerializedName("specialityId") 
    val specialityId: String? = null
)
