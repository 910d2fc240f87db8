/*
 * Maps a forgot-password step to the Compose screen that renders it, returning a ready-to-call
 * composable lambda or null for unrecognised steps. getComposableFunction switches on the step
 * field's id, and each branch's lambda pulls its texts from the page fields by id, falling back to
 * defaults. It then wires the screen's actions to the caller's callbacks. Button actions that lead
 * back to login pass through handleNavigateToLogin, so the authorization data is always reset
 * before the activity is asked to navigate.
 */
package com.welrafen.registration.managers

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import com.welrafen.registration.view.composables.ForgotPasswordAction
import com.welrafen.registration.view.composables.ResetPasswordConfirmationScreen
import com.welrafen.registration.view.composables.ResetPasswordDone
import com.welrafen.registration.view.composables.ResetPasswordErrorScreen
import com.welrafen.registration.view.composables.ResetPasswordExpiredScreen
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField

/**
 * Manager for Forgot Password composable functions.
 * Provides composable rendering for various forgot password screens.
 */
object ForgotPasswordManager {

    /**
     * Runs the reset callback unconditionally, then hands navigation to the caller only when the
     * Compose context is a BaseAuthenticationActivity that is also a FragmentActivity; any other
     * context gets the reset without navigation.
     */
    private fun handleNavigateToLogin(
        context: Context,
        onResetAuthorizationData: () -> Unit,
        onNavigateToLogin: (BaseAuthenticationActivity) -> Unit
    ) {
        onResetAuthorizationData.invoke()
        if (context is FragmentActivity && context is BaseAuthenticationActivity) {
            onNavigateToLogin.invoke(context)
        }
    }

    /**
     * Same reset-then-navigate order as handleNavigateToLogin, but it delivers the activity to the
     * forgot-password callback instead.
     */
    private fun handleNavigateToForgotPassword(
        context: Context,
        onResetAuthorizationData: () -> Unit,
        onNavigateToForgotPassword: (BaseAuthenticationActivity) -> Unit
    ) {
        onResetAuthorizationData.invoke()
        if (context is FragmentActivity && context is BaseAuthenticationActivity) {
            onNavigateToForgotPassword.invoke(context)
        }
    }

    /**
     * Returns a composable function for the current forgot password step.
     * Returns null if the field doesn't match a known forgot password screen.
     */
    fun getComposableFunction(
        field: ProcessedRegField?,
        processedPageFields: List<ProcessedRegField>?,
        currentEmail: String,
        onResetAuthorizationData: () -> Unit,
        onNavigateToLogin: (BaseAuthenticationActivity) -> Unit,
        onNavigateToForgotPassword: (BaseAuthenticationActivity) -> Unit
    ): (@Composable () -> Unit)? {
        // A null field yields a null id, which falls to the else branch, so the caller receives
        // null rather than a screen.
        return when (field?.id) {
            "resetpassexpired" -> {
                // The lambda captures processedPageFields and currentEmail, so labels are re-read
                // from that list on every recomposition rather than fixed when this function runs.
                @Composable {
                    // The context is read during composition and captured by the action callbacks
                    // below, since LocalContext cannot be read from a click handler.
                    val context = LocalContext.current
                    // firstOrNull takes only the first field with a matching id, so duplicates are
                    // ignored. A missing list or field falls back to the built-in English text.
                    val message = processedPageFields?.firstOrNull {
                        it.id == "message"
                    }?.label ?: "Your password reset link has expired. Please request a new password reset link."

                    val backToLoginLabel = processedPageFields?.firstOrNull {
                        it.id == "backToLogin"
                    }?.label ?: "Back to Login"
                    // Labels may carry extra segments after a pipe, and only the first is shown;
                    // for example, "Back to Login|login" displays "Back to Login".
                    val backToLogin = backToLoginLabel.split("|").getOrNull(0) ?: backToLoginLabel

                    ResetPasswordExpiredScreen(
                        message = message,
                        backButtonTitle = backToLogin,
                        onAction = { action ->
                            when (action) {
                                // Only BACK_TO_LOGIN triggers navigation; every other action is
                                // ignored on this screen.
                                ForgotPasswordAction.BACK_TO_LOGIN -> {
                                    handleNavigateToLogin(context, onResetAuthorizationData, onNavigateToLogin)
                                }
                                else -> {}
                            }
                        }
                    )
                }
            }

            "forgotpassconfirm" -> {
                @Composable {
                    val context = LocalContext.current
                    // Unlike the expired screen, missing fields here fall back to empty strings,
                    // so absent texts render blank instead of with defaults.
                    val message = processedPageFields?.firstOrNull {
                        it.id == "message"
                    }?.label ?: ""
                    val checkSpam = processedPageFields?.firstOrNull {
                        it.id == "checkSpam"
                    }?.label ?: ""
                    val needHelp = processedPageFields?.firstOrNull {
                        it.id == "needHelp"
                    }?.label ?: ""
                    val accountLinkLabel = processedPageFields?.firstOrNull {
                        it.id == "accountLink"
                    }?.label ?: ""
                    // The first pipe segment of the accountLink label is used both as the
                    // displayed text and as the recipient address of the email below.
                    val accountLink = accountLinkLabel.split("|").getOrNull(0) ?: accountLinkLabel

                    ResetPasswordConfirmationScreen(
                        message = message,
                        email = currentEmail,
                        checkSpam = checkSpam,
                        needHelp = needHelp,
                        accountLink = accountLink,
                        backToLogin = "",
                        onAction = { },
                        onAccountLinkClick = {
                            if (accountLink.isNotEmpty()) {
                                val context = context
                                if (context is FragmentActivity) {
                                    val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto",
                                        accountLink,
                                        null
                                    ))
                                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject")
                                    emailIntent.putExtra(Intent.EXTRA_TEXT, "Body")
                                    // Wrapping the intent in a chooser lets the user pick the
                                    // email app each time instead of relying on a default.
                                    context.startActivity(
                                        Intent.createChooser(emailIntent, "Send email...")
                                    )
                                }
                            }
                        }
                    )
                }
            }

            "resetpassconfirm" -> {
                @Composable {
                    val context = LocalContext.current
                    // Here the message and button title stay nullable and are passed as null when
                    // their fields are absent, leaving any defaults to ResetPasswordDone.
                    val message = processedPageFields?.firstOrNull {
                        it.id == "message"
                    }?.label

                    // The button title comes from the "backToLogin" field, and the let call splits
                    // only a present label, keeping the title null otherwise.
                    val continueLabel = processedPageFields?.firstOrNull {
                        it.id == "backToLogin"
                    }?.label?.let { label ->
                        label.split("|").getOrNull(0) ?: label
                    }

                    ResetPasswordDone(
                        message = message,
                        buttonTitle = continueLabel,
                        onAction = { action ->
                            when (action) {
                                // This screen reports CONTINUE rather than BACK_TO_LOGIN, but it
                                // leads to the same reset-and-login path.
                                ForgotPasswordAction.CONTINUE -> {
                                    handleNavigateToLogin(context, onResetAuthorizationData, onNavigateToLogin)
                                }
                                else -> {}
                            }
                        }
                    )
                }
            }

            "resetpasserror" -> {
                @Composable {
                    val context = LocalContext.current
                    val message = processedPageFields?.firstOrNull {
                        it.id == "message"
                    }?.label ?: ""
                    val backToLoginLabel = processedPageFields?.firstOrNull {
                        it.id == "backToLogin"
                    }?.label ?: ""
                    // An empty label splits to a single empty segment, so the button title stays
                    // empty when the field is missing.
                    val backToLogin = backToLoginLabel.split("|").getOrNull(0) ?: backToLoginLabel

                    ResetPasswordErrorScreen(
                        message = message,
                        buttonTitle = backToLogin,
                        onAction = { action ->
                            when (action) {
                                ForgotPasswordAction.BACK_TO_LOGIN -> {
                                    // The error screen also returns to login through the shared
                                    // helper, so the authorization data is reset before
                                    // navigation.
                                    handleNavigateToLogin(context, onResetAuthorizationData, onNavigateToLogin)
                                }
                                else -> {}
                            }
                        }
                    )
                }
            }

            else -> null
        }
    }
}
