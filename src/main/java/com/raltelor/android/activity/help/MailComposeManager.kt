/*
 * Opens a mail app with a prefilled recipient, subject and body, the body ending with device
 * model, OS release and a fixed app version. composeSupportEmail reads those texts from string
 * resources and delegates to composeEmail, which launches only when some activity resolves the
 * intent; onSuccess runs after launch and is skipped otherwise.
 */
package com.raltelor.android.activity.help

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.raltelor.android.R

object MailComposeManager {

    fun composeEmail(
        context: Context,
        recipient: String,
        subject: String,
        bodyPrefix: String,
        onSuccess: (() -> Unit)? = null
    ) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // A bare mailto: URI with ACTION_SENDTO limits matches to email apps, so the address
            // is carried in EXTRA_EMAIL instead.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(
                Intent.EXTRA_TEXT,
                "$bodyPrefix ${Build.MODEL}, OS ${Build.VERSION.RELEASE}, App 13.5.0.17056396"
            )
            // Lets startActivity work from a non-Activity context such as an application context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        if (canSendMail(context, intent)) {
            context.startActivity(intent)
            onSuccess?.invoke()
        }
    }

    fun composeSupportEmail(
        context: Context,
        onSuccess: (() -> Unit)? = null
    ) {
        composeEmail(
            context = context,
            recipient = context.getString(R.string.help_issue_email),
            subject = context.getString(R.string.help_subject),
            bodyPrefix = context.resources.getString(R.string.report_issue_body),
            onSuccess = onSuccess
        )
    }

    private fun canSendMail(context: Context, intent: Intent): Boolean {
        return intent.resolveActivity(context.packageManager) != null
    }
}
