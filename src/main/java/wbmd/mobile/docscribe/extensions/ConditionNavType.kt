/*
 * Lets Navigation pass a DiagnosisResult between destinations as a JSON string, using the kotlinx
 * Json codec for both bundle storage and route values.
 */
package wbmd.mobile.docscribe.extensions

import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.json.Json
import wbmd.mobile.docscribe.model.DiagnosisResult

object ConditionNavType : NavType<DiagnosisResult>(isNullableAllowed = false) {
	override fun get(bundle: Bundle, key: String): DiagnosisResult? {
		// A missing key or JSON that fails to decode yields null here. parseValue instead lets the
		// decoding exception propagate.
		val jsonString = bundle.getString(key) ?: return null
		return try {
			Json.decodeFromString<DiagnosisResult>(jsonString)
		} catch (e: Exception) {
			null
		}
	}

	override fun parseValue(value: String): DiagnosisResult {
		return Json.decodeFromString<DiagnosisResult>(value)
	}

	override fun put(bundle: Bundle, key: String, value: DiagnosisResult) {
		bundle.putString(
			key,
			Json.encodeToString(serializer = DiagnosisResult.serializer(), value = value)
		)
	}

	override fun serializeAsValue(value: DiagnosisResult): String {
		return Json.encodeToString(serializer = DiagnosisResult.serializer(), value = value)
	}
}
