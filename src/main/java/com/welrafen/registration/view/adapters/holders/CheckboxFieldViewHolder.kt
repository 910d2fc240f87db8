/*
 * A RecyclerView row for a checkbox field whose label is HTML text. create inflates the row, and
 * init wires the box, the label tap and link clicks to a callback that onBind swaps in for each
 * binding. onBind works out visibility, styles the label, restores the stored checked state and
 * error text from the view model's userValues, and only then attaches the callback. After that,
 * each change writes "true" into userValues or removes the entry, then runs validations.
 * onShowError and updateErrorState drive the tint and the error text separately.
 */
package com.welrafen.registration.view.adapters.holders

import android.content.Intent
import android.content.res.Resources
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.welrafen.registration.R
import com.welrafen.registration.util.CustomTypefaceSpan
import com.welrafen.registration.util.TextViewLinkHandler
import com.welrafen.registration.util.URLSpanNoUnderline
import com.welrafen.registration.util.hideSoftKeyboard
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.view.activities.WebViewActivity
import com.welrafen.registration.viewmodel.BaseViewModel
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField

class CheckboxFieldViewHolder(v: View, private val activity: FragmentActivity?) : BaseRegViewHolder(v) {

    private val checkboxView: CheckBox = v.findViewById(R.id.type_checkbox_view)
    private val wrapperLayout: LinearLayout = v.findViewById(R.id.checkbox_wrapper)
    private val checkboxTextView: TextView = v.findViewById(R.id.type_text_view)
    /**
     * Nullable because findViewById returns null when the layout has no error_text view; every use
     * is null-checked.
     */
    private val errorTextView: TextView? = v.findViewById(R.id.error_text)
    /**
     * Set by onBind for each binding, and null while the stored state is being restored; it
     * receives "true" or "false".
     */
    private var onCheckedChange: ((String) -> Unit)? = null
    var txtClickAction2: (() -> Unit)? = null

    init {
        checkboxView.setOnCheckedChangeListener { _, isChecked ->
            activity?.hideSoftKeyboard()
            // The state is passed as text because userValues stores it as the string "true".
            onCheckedChange?.invoke(isChecked.toString())
        }
        // Tapping the label toggles the box too, so the whole text acts as part of the control.
        checkboxTextView.setOnClickListener {
            checkboxView.isChecked = !checkboxView.isChecked
            activity?.hideSoftKeyboard()
            onCheckedChange?.invoke(checkboxView.isChecked.toString())
        }
        // Links in the label open in WebViewActivity with the url under "KEY_URL"; nothing happens
        // when activity is null.
        checkboxTextView.movementMethod = object : TextViewLinkHandler() {
            override fun onLinkClick(url: String) {
                activity?.let {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("KEY_URL", url)
                    activity.startActivity(intent)
                }
            }
        }
    }

    fun onBind(field: ProcessedRegField?, fieldViewModel: BaseViewModel?) {
        field?.let {
            // The row is hidden when the field's show flag is false or the error-code check asks
            // for it, and all four views follow the same flag.
            val shouldShow = it.show && !shouldHideForErrorCode(it, fieldViewModel)

            itemView setVisible shouldShow
            checkboxView setVisible shouldShow
            wrapperLayout setVisible shouldShow
            checkboxTextView setVisible shouldShow
            // The error text starts hidden and is shown again only by updateErrorState.
            errorTextView?.run { this setVisible false }

            checkboxTextView.text = Html.fromHtml(it.label, Html.FROM_HTML_MODE_LEGACY)
            stripUnderlinesAndFormat(checkboxTextView)
            checkIfValid(it, fieldViewModel)
            fieldViewModel?.let { viewModel ->
                checkboxView.isEnabled = viewModel.areFieldsEnabled
                // Cleared before isChecked is set, so restoring the stored value does not write
                // back to userValues or run validations.
                onCheckedChange = null
                val fieldId = it.id
                // Checked only when the stored value is exactly "true"; no entry means unchecked.
                checkboxView.isChecked = viewModel.userValues[fieldId]?.dataValue == "true"
                viewModel.userValues[fieldId]?.let { fieldData ->
                    updateErrorState(activity, fieldData)
                }
                onCheckedChange = { isChecked: String ->
                    if (isChecked.toString() == "true") {
                        activity?.resources?.let { res -> checkboxView.buttonTintList = res.getColorStateList(R.color.wbmd_reg_checkbox_tint, null) }
                        // Checking stores "true" and resets the tint from the error colour.
                        // Unchecking removes the entry, which a later bind reads back as
                        // unchecked.
                        viewModel.userValues[fieldId] = UserSelectedData(dataValue = isChecked)
                    } else {
                        viewModel.userValues.remove(fieldId)
                    }
                    viewModel.performValidations(activity, it)
                }
            }
        }
    }

    // Applies the regular text colour and font, and restyles links without underlines in bold link colour.
    private fun stripUnderlinesAndFormat(textView: TextView) {
        // The link spans that came from the HTML are collected before the whole-text colour and
        // font spans are added, so only those links are restyled in the loop.
        val s = SpannableString(textView.text)
        val spans = s.getSpans(0, s.length, URLSpan::class.java)

        // With a null activity, colours and fonts are skipped and only the underline removal below
        // happens.
        activity?.let {
            s.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(it, R.color.wbmd_reg_text)),
                0,
                s.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // A missing font resource is logged, and the text keeps only its colour span.
            try{
                val font = ResourcesCompat.getFont(it, R.font.wbmd_reg_roboto_regular)
                s.setSpan(CustomTypefaceSpan("", font), 0, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }catch (e: Resources.NotFoundException){
                Log.e("stripUnderlinesAndFormat", "Resources.NotFoundException -> ${e.stackTrace}")
            }
        }


        for (span in spans) {
            val start = s.getSpanStart(span)
            val end = s.getSpanEnd(span)
            s.removeSpan(span)
            // Each link keeps its url and its range but loses the underline. For example, a link
            // over characters 10 to 20 gets URLSpanNoUnderline, the link colour and the bold font
            // on exactly 10 to 20.
            s.setSpan(URLSpanNoUnderline(span.url), start, end, 0)
            activity?.let {
                s.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(it, R.color.wbmd_reg_checkbox_link_color)),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                try {
                    val font = ResourcesCompat.getFont(it, R.font.wbmd_reg_roboto_bold)
                    s.setSpan(CustomTypefaceSpan("", font), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }catch (e: Resources.NotFoundException){
                    Log.e("stripUnderlinesAndFormat", "Resources.NotFoundException -> ${e.stackTrace}")
                }
            }
        }
        textView.text = s
    }

    /**
     * Uses the error tint when isError is true and the normal checkbox tint otherwise; nothing
     * changes when activity is null.
     */
    override fun onShowError(isError: Boolean) {
        if (isError) {
            activity?.resources?.let { res -> checkboxView.buttonTintList = res.getColorStateList(R.color.wbmd_reg_field_error_text, null) }
        } else {
            activity?.resources?.let { res -> checkboxView.buttonTintList = res.getColorStateList(R.color.wbmd_reg_checkbox_tint, null) }
        }
    }

    private fun updateErrorState(activity: FragmentActivity?, userData: UserSelectedData?) {
        var hasErrorString = false
        userData?.let {
            // When isValid is still null, any non-null errorString, even an empty one, is replaced
            // by the generic error text. So isValid null with errorString "" shows the generic
            // message, while a null errorString writes nothing and keeps the error text hidden.
            if(activity != null && it.isValid == null && it.errorString != null) {
                it.errorString = activity.getString(R.string.wbmd_reg_error_generic)
            }
            // The error text is shown only for a non-empty message.
            hasErrorString = (it.errorString?.length ?: 0) > 0
            errorTextView?.text = it.errorString
        }
        errorTextView?.run { this setVisible hasErrorString }
    }

    companion object {
        /**
         * Inflates without attaching to the parent, because RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup, activity: FragmentActivity?): CheckboxFieldViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return CheckboxFieldViewHolder(
                inflater.inflate(
                    R.layout.item_fieldtype_checkbox,
                    parent,
                    false
                ), activity
            )
        }

    }
}
