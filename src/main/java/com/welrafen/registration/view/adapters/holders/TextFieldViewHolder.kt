/*
 * Binds one registration text field to a view model. The TextWatcher and focus listener are
 * attached once in init and forward to two replaceable lambdas, and onBind rebuilds those lambdas
 * for each field, so a reused holder writes only to the field it currently shows. Typing stores
 * the text in the view model's userValues under the field id. Losing focus hides the keyboard and
 * runs the view model's validations. onShowError switches the edit text background between the
 * error and normal drawables.
 */
package com.welrafen.registration.view.adapters.holders

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.material.textfield.TextInputLayout
import com.welrafen.registration.R
import com.welrafen.registration.util.hideSoftKeyboard
import com.welrafen.registration.util.setLabelWithAsteriskIfRequired
import com.welrafen.registration.util.setOnImeNextListener
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.viewmodel.BaseViewModel

import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField

class TextFieldViewHolder(v: View, private val activity: FragmentActivity?) :
    BaseRegViewHolder(v) {

    //region vars
    private var onTextChanged: ((String) -> Unit)? = null
    /**
     * While either callback is null, the listeners' safe calls drop the event, which onBind relies
     * on when it resets the text.
     */
    private var onFocusChanged: ((Boolean) -> Unit)? = null
    private val textFieldLayout: TextInputLayout? =
        v.findViewById(R.id.text_field_layout)
    private val editText: EditText? =
        v.findViewById(R.id.text_entry_view)
    private val tvLabel: TextView? =
        v.findViewById(R.id.tv_label)
    //endregion

    //region init
    init {
        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence is skipped; otherwise the whole current text, not only the
                // changed range, is handed on.
                s?.let { text -> onTextChanged?.invoke(text.toString()) }
            }
        })
        editText?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Only a loss of focus hides the keyboard, and nothing is hidden when no activity
                // was given.
                activity?.hideSoftKeyboard()
            }
            onFocusChanged?.invoke(hasFocus)
        }
        editText?.setOnImeNextListener()
    }
    //endregion

    //region public methods
    fun onBind(field: ProcessedRegField?, fieldViewModel: BaseViewModel?) {
        // A null field or a show value of null or false gives false, so the row and all its views
        // are hidden.
        val isVisible = field?.show == true && shouldHideForErrorCode(field, fieldViewModel).not()
        itemView.setVisible(isVisible)
        textFieldLayout?.setVisible(isVisible)
        editText?.setVisible(isVisible)
        tvLabel?.setVisible(isVisible)
        field?.label?.let { label ->
            tvLabel?.setLabelWithAsteriskIfRequired(label)
        }
        checkIfValid(field, fieldViewModel)
        fieldViewModel?.let { viewModel ->
            editText?.isEnabled = viewModel.areFieldsEnabled
            field?.id?.let { fieldId ->
                onTextChanged = null
                onFocusChanged = null
                // The callbacks were cleared first, so emptying and prefilling the text neither
                // writes into userValues nor calls handleFieldTextChange for this field.
                editText?.setText(null)
                // With no activity or a finishing one, the field stays empty even if a value is
                // stored.
                if (activity != null && !activity.isFinishing) {
                    viewModel.userValues[fieldId]?.dataValue?.let {
                        editText?.setText(it)
                        // Puts the cursor after the restored text, for example at index 3 for
                        // "abc".
                        editText?.setSelection(it.length)
                    }
                }
                // Each keystroke first restores the normal background, then stores the text as a
                // fresh UserSelectedData that replaces any earlier entry for this id.
                onTextChanged = { text ->
                    activity?.let {
                        editText?.background =
                            ContextCompat.getDrawable(it, R.drawable.reg_field_bg)
                    }
                    viewModel.handleFieldTextChange(fieldId)
                    viewModel.userValues.put(fieldId, UserSelectedData(dataValue = text))
                    refreshError(field, fieldViewModel)
                }
                onFocusChanged = { hasFocus ->
                    if (!hasFocus) {
                        // Validations run only when focus leaves the field, not on every
                        // keystroke.
                        viewModel.performValidations(activity, field)
                    }
                    changeFocus(field, fieldViewModel, hasFocus)
                }
            }
        }
    }

    override fun onShowError(isError: Boolean) {
        // Both branches need the activity to load a drawable, so a null activity leaves the
        // background unchanged.
        if (isError) {
            activity?.let {
                editText?.background =
                    ContextCompat.getDrawable(it, R.drawable.reg_field_error_bg)
            }
        } else {
            activity?.let {
                editText?.background = ContextCompat.getDrawable(it, R.drawable.reg_field_bg)
            }
        }
    }
    //endregion

    //region companion
    companion object {
        fun create(parent: ViewGroup, activity: FragmentActivity?): TextFieldViewHolder {
            // Passing false uses the parent's layout params without attaching the view, leaving
            // attachment to the caller.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_fieldtype_text, parent, false)
            return TextFieldViewHolder(view, activity)
        }
    }
    //endregion
}
