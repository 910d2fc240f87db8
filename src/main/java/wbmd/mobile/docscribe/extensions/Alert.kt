/*
 * Converts an Alert into UI text for its success, internet-error or error message.
 */
package wbmd.mobile.docscribe.extensions

import wbmd.mobile.composetoolkit.UIText
import wbmd.mobile.docscribe.model.Alert

/**
 * The message argument is passed as a format argument only when requiresMessageParam is set;
 * otherwise it is ignored.
 */
fun Alert.toUIText(message: String = ""): UIText =
	UIText.StringResource(
		successMessage,
		if (requiresMessageParam) arrayOf(message) else arrayOf()
	)

fun Alert.toUITextInternetError(message: String = ""): UIText =
	UIText.StringResource(
		internetErrorMessage,
		if (requiresMessageParam) arrayOf(message) else arrayOf()
	)

fun Alert.toUITextError(message: String = ""): UIText =
	UIText.StringResource(
		errorMessage,
		if (requiresMessageParam) arrayOf(message) else arrayOf()
	)
