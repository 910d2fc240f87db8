/*
 * Renders one password registration field in a view holder. It shows or hides the field, fills the
 * text box from the view model's stored user values, and writes each edit back while updating the
 * error background. The init block attaches the text, focus and info-icon listeners once, and they
 * forward to nullable lambdas; onBind replaces those lambdas for each bound field, so the
 * listeners run the current field's logic. The optional rules balloon is built when the info icon
 * is clicked and is kept in activeRulesBalloon until dismissRulesDialog closes it.
 */
package com.welrafen.registration.view.adapters.holders

import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonSizeSpec
import com.welrafen.registration.R
import com.welrafen.registration.managers.ErrorRulesManager
import com.welrafen.registration.util.hideSoftKeyboard
import com.welrafen.registration.util.setLabelWithAsteriskIfRequired
import com.welrafen.registration.util.setOnImeNextListener
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import com.welrafen.registration.viewmodel.BaseViewModel
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField

class PasswordFieldViewHolder(v: View, private val activity: FragmentActivity?) :
    BaseRegViewHolder(v) {
    private val layout = v.findViewById<TextInputLayout?>(R.id.password_field_layout)
    private val passwordView = v.findViewById<EditText?>(R.id.password_entry_view)
    private val ivPasswordRulesInfo: ImageView? = v.findViewById(R.id.iv_password_rules_info)
    private val tvPassword: TextView? = v.findViewById(R.id.tv_password)
    private val tvForgotPassword: TextView? = v.findViewById(R.id.tv_forgot_password)
    /**
     * These callbacks are assigned by onBind. While they are null, the listeners in init do
     * nothing.
     */
    private var onTextChanged: ((text: String) -> Unit)? = null
    private var onChangeFocus: ((hasFocus: Boolean) -> Unit)? = null
    private var rulesClicked: (() -> Unit)? = null

    /**
     * Holds the balloon last shown, so a later bind or dismissRulesDialog can close it.
     */
    private var activeRulesBalloon: Balloon? = null

    init {
        passwordView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Forwards non-null text only. onBind nulls the callback while it resets the box, so
            // the programmatic setText calls never write back into userValues.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                text?.let {
                    onTextChanged?.invoke(it.toString())
                }
            }
        })

        // When focus is lost the keyboard is hidden first, and then the bound focus callback runs.
        passwordView?.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                activity?.let {
                    it.hideSoftKeyboard()
                }
            }

            onChangeFocus?.invoke(hasFocus)
        }

        ivPasswordRulesInfo?.setOnClickListener {
            rulesClicked?.invoke()
        }


        passwordView?.setOnImeNextListener()
    }

    /**
     * Closes any open balloon and drops the old click action first, so a reused holder never shows
     * the previous field's rules.
     */
    fun onBind(field: ProcessedRegField?, fieldViewModel: BaseViewModel?) {
        //Dismiss rules balloon
        dismissRulesDialog()
        rulesClicked = null

        // A null field or a false show flag hides the row, as does shouldHideForErrorCode.
        val visible =
            field?.show == true && !shouldHideForErrorCode(field, fieldViewModel)

        itemView.setVisible(visible)

        layout?.setVisible(visible)
        passwordView?.setVisible(visible)
        tvPassword?.setVisible(visible)
        tvForgotPassword?.setVisible(visible)

        checkIfValid(field, fieldViewModel)

        fieldViewModel?.let {
            passwordView?.isEnabled = it.areFieldsEnabled

            field?.label?.let { label ->
                tvPassword?.setLabelWithAsteriskIfRequired(label)
            }

            val forgotPasswordLabel =
                it.processedPageFields
                    ?.firstOrNull { it.id == "forgotPassword" }
                    ?.label
            if (!forgotPasswordLabel.isNullOrEmpty()) {
                // Only the text before the first "|" is shown. For example, "Forgot
                // password?|more" displays "Forgot password?", and a label with no "|" is shown
                // whole.
                tvForgotPassword?.text = forgotPasswordLabel.split("|")[0]
                tvForgotPassword?.setOnClickListener {
                    (activity as? BaseAuthenticationActivity)?.startForgotPasswordFlow()
                }
            }

            // The callbacks are cleared before the text is replaced, so filling in the stored
            // value does not re-save it or re-run validation.
            field?.id?.let { key ->
                onTextChanged = null
                onChangeFocus = null
                passwordView?.setText(null)

                it.userValues[key]?.let { value ->
                    passwordView?.setText(value.dataValue)
                }

                // Moves the cursor to the end. A stored value "abc1" gives selection 4.
                passwordView?.text?.let { //set cursor position to last character
                    passwordView.setSelection(it.length)
                }

                // On every keystroke the new value is stored under the field id, the error
                // background is set when local validation fails, and then refreshError runs.
                onTextChanged = { text ->
                    it.userValues[key] = UserSelectedData(dataValue = text)
                    onShowError(!ErrorRulesManager.localValidation(field, it.userValues, field.id))

                    refreshError(field, fieldViewModel)
                }

                // Full validation via performValidations runs only when focus leaves the box, not
                // on each keystroke.
                onChangeFocus = { hasFocus ->
                    if (!hasFocus) {
                        it.performValidations(activity, field)
                    }

                    changeFocus(field, it, hasFocus)
                }
            }

            activity?.let { activity ->

                val rulesText = field?.attributes?.pwdRuleText

                // The icon needs isPasswordRules to be the exact string "true" and a non-empty
                // rules text. For example, "false" or a blank text hides the icon.
                val showRulesInfo =
                    (field?.attributes?.isPasswordRules == "true" && rulesText?.isNotEmpty() == true)

                ivPasswordRulesInfo?.setVisible(showRulesInfo)
                if (showRulesInfo) {

                    ivPasswordRulesInfo?.let { clickedView ->

                        rulesClicked = {

                            val balloon = createDialog(activity, rulesText)
                            activeRulesBalloon = balloon
                            activity.hideSoftKeyboard()
                            balloon.showAlignBottom(clickedView, 0, 0)

                        }
                    }
                } else {
                    // Closes any balloon left open when this field has no rules to show.
                    dismissRulesDialog()
                }

            }
        }
    }

    /**
     * Can be called repeatedly: it dismisses only a balloon that is showing, and it always forgets
     * the reference.
     */
    internal fun dismissRulesDialog() {
        activeRulesBalloon?.takeIf { it.isShowing }?.dismiss()
        activeRulesBalloon = null
    }

    /**
     * Builds a balloon that is 80% of the screen width, with a centred top arrow pointing at the
     * anchor. It closes on a tap or an outside touch and is bound to the activity's lifecycle.
     */
    private fun createDialog(context: Context, dialogText: String?): Balloon {
        val builder = Balloon.Builder(context)
            .setText(dialogText.orEmpty())
            .setArrowSize(10)
            .setWidthRatio(0.8f)
            .setHeight(BalloonSizeSpec.WRAP)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setArrowOrientation(ArrowOrientation.TOP)
            .setArrowPosition(0.5f)
            .setPaddingLeft(12)
            .setPaddingTop(12)
            .setPaddingRight(12)
            .setPaddingBottom(12)
            .setMarginRight(14)
            .setTextSize(12f)
            .setRtlSupports(true)
            .setCornerRadius(12f)
            .setTextColorResource(R.color.wbmd_reg_balloon_text)
            .setBackgroundColorResource(R.color.wbmd_reg_balloon_bg)
            .setLifecycleOwner(activity)
            .setDismissWhenClicked(true)
            .setDismissWhenTouchOutside(true)

        // If the font resource is missing, the error is logged and the balloon keeps its default
        // typeface.
        try {
            ResourcesCompat.getFont(context, R.font.wbmd_reg_roboto_regular)?.let {
                builder.setTextTypeface(it)
            }

        } catch (e: Resources.NotFoundException) {
            Log.e("PassfordFieldViewHolder createDialog", "Resources.NotFoundException -> ${e.stackTrace}")
        }

        return builder.build()
    }


    companion object {

        /**
         * Inflates with attachToRoot false because the parent list attaches the row itself.
         */
        fun create(parent: ViewGroup, activity: FragmentActivity?): PasswordFieldViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val v = inflater.inflate(R.layout.item_fieldtype_password, parent, false)
            return PasswordFieldViewHolder(v, activity)
        }
    }

    /**
     * Swaps the box background between the error and normal drawables. The activity supplies the
     * context, so with a null activity the background stays unchanged.
     */
    override fun onShowError(isError: Boolean) {
        if (isError) {
            activity?.let {
                passwordView?.background =
                    ContextCompat.getDrawable(it, R.drawable.reg_field_error_bg)
            }
        } else {
            activity?.let {
                passwordView?.background =
                    ContextCompat.getDrawable(it, R.drawable.reg_field_bg)
            }
        }
    }
}
