/*
 * Serializes any Parcelable to a JSON string with a new Gson instance.
 */
package wbmd.mobile.docscribe.extensions

import android.os.Parcelable
import com.google.gson.Gson

fun Parcelable.getToSerialize(): String {
	val gson = Gson()
	return gson.toJson(this)
}
