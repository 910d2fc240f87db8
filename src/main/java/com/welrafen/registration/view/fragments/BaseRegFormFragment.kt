/*
 * Base fragment for registration and login form screens. Once the view exists, it binds a shared
 * set of header views, then fills them from the view model's processed page fields, looked up by
 * id. setActionLayout builds a sign-up or sign-in link from a pipe-separated label and sends taps
 * to the hosting activity's flow. setAccessAndBenefits shows only the benefit lines that have
 * labels. Both methods work through the bound views, so before onViewCreated they change nothing
 * on screen.
 */
package com.welrafen.registration.view.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.welrafen.registration.R
import com.welrafen.registration.util.hideSoftKeyboard
import com.welrafen.registration.util.setClickablePhrase
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import com.welrafen.registration.view.activities.WebViewActivity
import com.welrafen.registration.viewmodel.BaseViewModel

import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField
import wbmd.mobile.sso.shared.api.session.SessionManager

abstract class BaseRegFormFragment : Fragment() {

    /**
     * onStop dismisses this snackbar; null means there is nothing to dismiss.
     */
    internal var errorSnackBar: Snackbar? = null


    override fun onStop() {
        super.onStop()
        errorSnackBar?.dismiss()
    }

    var action_text2: TextView? = null
    var unlimitedAccess:TextView? = null
    var essentialDrug:AppCompatTextView? = null
    var freeCme:AppCompatTextView? = null
    var latestMedicalNews:AppCompatTextView? = null
    var safeInformation:TextView? = null
    var contactSupport:TextView? = null
    var layout_benefits:View? = null
    var ll_action:LinearLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // findViewById returns null when the inflated layout lacks an id, and all later uses go
        // through safe calls, so a missing view is skipped rather than crashing.
        action_text2 = view.findViewById(com.welrafen.registration.R.id.action_text2)
        unlimitedAccess = view.findViewById(R.id.unlimitedAccess)
        essentialDrug = view.findViewById(R.id.essentialDrug)
        freeCme = view.findViewById(R.id.freeCme)
        latestMedicalNews = view.findViewById(R.id.latestMedicalNews)
        safeInformation = view.findViewById(R.id.safeInformation)
        contactSupport = view.findViewById(R.id.contactSupport)
        layout_benefits = view.findViewById(R.id.layout_benefits)
        ll_action = view.findViewById(com.welrafen.registration.R.id.ll_action)
    }

    fun setActionLayout(viewModel: BaseViewModel) {
        val createAccRegField: ProcessedRegField? =
            viewModel.processedPageFields?.find { it.id == "mobileCreateAcc" }
        val loginAccRegField: ProcessedRegField? = viewModel.processedPageFields?.find { it.id == "mobileLoginAcc" }
        // The create-account label wins; the login label is used only when the create-account
        // label is null.
        val signUpPhrase: String? = createAccRegField?.label ?: loginAccRegField?.label

        // This handler exists only when a create-account label is present. The session is cleared
        // and the registration flow started only when the host is a BaseAuthenticationActivity;
        // under any other host, a tap only hides the keyboard.
        val onSignUpClick: (() -> Unit)? = if (createAccRegField?.label != null) {
            {
                activity?.apply { hideSoftKeyboard() }
                if (activity is BaseAuthenticationActivity) {
                    SessionManager.clear()
                    (activity as BaseAuthenticationActivity).startRegFlow(viewModel.userValues)
                }
            }
        } else {
            null
        }

        // This handler is built the same way but starts the login flow and does not clear the
        // session.
        val onSignInClick: (() -> Unit)? = if (loginAccRegField?.label != null) {
            {
                activity?.apply { hideSoftKeyboard() }
                if (activity is BaseAuthenticationActivity) {
                    (activity as BaseAuthenticationActivity).startLoginFlow()
                }
            }
        } else {
            null
        }

        // The sign-up action takes precedence when both fields are present
        val action = onSignUpClick ?: onSignInClick
        if (signUpPhrase != null) {
            // For example, "Already a member?|Sign in" splits into two parts, so the format
            // becomes "Already a member?%s" and "Sign in" is the underlined link. No space is
            // inserted between the parts. A label with no "|", or one with an empty second part
            // such as "Join|", makes the first part the whole clickable text.
            val phrase = signUpPhrase.split("|")
            val clickableString = phrase[0]
            var fullString = "%s"
            // If the phrase has two parts, the first is plain text and the second is the clickable part
            if (phrase.size > 1 && phrase[1].isNotEmpty()) {
                fullString = phrase[0] + "%s"
                    clickableString.let {
                        action_text2?.setClickablePhrase(
                            fullString,
                             clickablePhrase = phrase[1],
                            shouldUnderlinePhrase = true,
                            clickCallback = View.OnClickListener { action?.invoke() })
                    }
            } else {
                clickableString.let {
                    action_text2?.setClickablePhrase(
                        fullString,
                        clickablePhrase = clickableString,
                        shouldUnderlinePhrase = true,
                        clickCallback = View.OnClickListener { action?.invoke() })
                }
            }
            // The action row is only ever made visible here. With no phrase, it keeps whatever
            // visibility it already had.
            ll_action?.setVisible(true)
        }

    }

    /**
     * Each label comes from the first field whose id matches; a missing field or null list gives
     * null, which hides that line.
     */
    fun setAccessAndBenefits(viewModel: BaseViewModel) {
        val unlimitedAccess : String? =
            viewModel.processedPageFields?.find{ it.id == "unlimitedAccess" }?.label
        val essentialDrug: String? =
            viewModel.processedPageFields?.find{ it.id == "essentialDrug" }?.label
        val freeCme: String? =
            viewModel.processedPageFields?.find{ it.id == "freeCme" }?.label
        val latestMedicalNews: String? =
            viewModel.processedPageFields?.find{ it.id == "latestMedicalNews" }?.label

        val safeInformation: String? =
            viewModel.processedPageFields?.find{ it.id == "safeInformation" }?.label
        val contactSupport: String? =
            viewModel.processedPageFields?.find{ it.id == "contactSupport" }?.label

        this.unlimitedAccess?.setVisible(!unlimitedAccess.isNullOrEmpty())
        this.essentialDrug?.setVisible(!essentialDrug.isNullOrEmpty())
        this.freeCme?.setVisible(!freeCme.isNullOrEmpty())
        this.latestMedicalNews?.setVisible(!latestMedicalNews.isNullOrEmpty())
        this.safeInformation?.setVisible(!safeInformation.isNullOrEmpty())
        this.contactSupport?.setVisible(!contactSupport.isNullOrEmpty())
        // This is evaluated after the individual visibilities are set, so the benefits block shows
        // only if at least one line is visible in this call. A line whose view is missing counts
        // as not visible.
        this.layout_benefits?.setVisible(this.unlimitedAccess?.visibility == View.VISIBLE || this.essentialDrug?.visibility == View.VISIBLE
                || this.freeCme?.visibility == View.VISIBLE || this.latestMedicalNews?.visibility == View.VISIBLE || this.safeInformation?.visibility == View.VISIBLE
                || this.contactSupport?.visibility == View.VISIBLE)

        this.unlimitedAccess?.setText(unlimitedAccess)
        this.essentialDrug?.setText(essentialDrug)
        this.freeCme?.setText(freeCme)
        this.latestMedicalNews?.setText(latestMedicalNews)
        this.safeInformation?.setText(safeInformation)
        // A label such as "Contact support|target" makes the first part the underlined link and
        // passes the second part to WebViewActivity under "KEY_URL". Parts after the second are
        // ignored.
        if(contactSupport != null) {
            val array = contactSupport.split("|")
            if (array.size > 1) {
                this.contactSupport?.setClickablePhrase("%s", clickablePhrase = array[0], shouldUnderlinePhrase = true, clickCallback = View.OnClickListener {
                    // activity is null once the fragment is detached; a tap then does nothing.
                    activity?.let {
                        val i = Intent(it, WebViewActivity::class.java)
                        i.putExtra("KEY_URL", array[1])
                        it.startActivity(i)
                    }
                })

            } else {
                // Without a "|", the whole label is shown as plain, non-clickable text.
                this.contactSupport?.setText(array[0])
            }
        }
    }

}
