/*
 * Opens the user's choice of email app with the recipient, subject and body already filled in, by
 * wrapping a mailto send intent in a system chooser.
 */
package com.welrafen.registration.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object EmailUtils {

    fun sendEmail(context: Context, emailAddress: String, subject: String = "Subject", body: String = "Body") {
        // The address becomes the scheme-specific part of a mailto URI, so ACTION_SENDTO offers
        // only apps that handle mailto.
        val data: Uri = Uri.fromParts("mailto", emailAddress, null)

        val intent = Intent(Intent.ACTION_SENDTO, data).apply {
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }

        val intentCompat = Intent.createChooser(intent, "Send email...")
        context.startActivity(intentCompat)
    }

}
