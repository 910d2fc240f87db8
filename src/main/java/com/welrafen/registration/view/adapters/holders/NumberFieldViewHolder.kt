/*
 * Binds one numeric registration field in a list: it shows or hides the field, sets its label,
 * restores the value the user entered earlier and switches the input background between normal and
 * error. The listeners are attached once in init and only forward to two replaceable callbacks,
 * onNumberChanged and onFocusChanged. onBind swaps these for lambdas tied to the current field and
 * view model. Typed text thereby flows into the view model's userValues under the field id, and
 * leaving the field runs its validations.
 */
package com.welrafen.registration.view.adapters.holders

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.welrafen.registration.R
import com.welrafen.registration.util.hideSoftKeyboard
import com.welrafen.registration.util.setLabelWithAsteriskIfRequired
import com.welrafen.registration.util.setOnImeNextListener
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.viewmodel.BaseViewModel
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField

class NumberFieldViewHolder(
    v: View,
    private val activity: FragmentActivity?
) : BaseRegViewHolder(v) {

    private val numberLayout: TextInputLayout? =
        v.findViewById<TextInputLayout?>(R.id.number_field_layout)
    private val numberView: TextInputEditText? =
        v.findViewById<TextInputEditText?>(R.id.number_entry_view)
    private val tvLabel: TextView? = v.findViewById<TextView>(R.id.tv_label)

    /**
     * Set per bind and null while onBind restores the text, so the watcher does nothing during
     * that window.
     */
    private var onNumberChanged: ((String) -> Unit)? = null
    private var onFocusChanged: ((Boolean) -> Unit)? = null

    init {
        this.numberView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            // Fires on every edit, including programmatic setText calls, which is why onBind
            // clears the callback before restoring a stored value.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    onNumberChanged?.invoke(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // no-op
            }
        })
        // The keyboard is hidden only when focus is lost and an activity was supplied, while the
        // callback runs for both focus gain and loss.
        this.numberView?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                activity?.apply { hideSoftKeyboard() }
            }
            onFocusChanged?.invoke(hasFocus)
        }
        numberView?.apply { setOnImeNextListener() }
    }

    /**
     * With no activity no drawable can be loaded, so the background stays as it was.
     */
    override fun onShowError(isError: Boolean) {
        if (isError) {
            activity?.apply { numberView?.background = ContextCompat.getDrawable(this, R.drawable.reg_field_error_bg) }
        } else {
            activity?.apply { numberView?.background = ContextCompat.getDrawable(this, R.drawable.reg_field_bg) }
        }
    }

    fun onBind(field: ProcessedRegField?, fieldViewModel: BaseViewModel?) {
        // Elvis binds tighter than &&, so this reads (show ?: false) && not hidden; a null field
        // or a null show gives false.
        val vis = field?.show ?: false && !this.shouldHideForErrorCode(field, fieldViewModel)
        this.itemView.setVisible(vis)
        this.numberView?.apply { setVisible(vis) }

        this.numberLayout?.setVisible(vis)
        this.tvLabel?.setVisible(vis)
        field?.label?.let { fieldLabel ->
            tvLabel?.setLabelWithAsteriskIfRequired(fieldLabel)
        }
        this.checkIfValid(field, fieldViewModel)

        if (fieldViewModel != null) {
            numberView?.isEnabled = fieldViewModel.areFieldsEnabled

            field?.id?.let { idValue ->
                // Detach callbacks while the stored value is restored
                onNumberChanged = null
                onFocusChanged = null
                // Clearing first keeps a reused holder from showing the previous field's text when
                // this field has no stored value.
                numberView?.setText(null)
                val userSelData = fieldViewModel.userValues.get(idValue)
                userSelData?.let { numberView?.setText(it.dataValue) }
                // Each edit resets the error background, stores the new text for this field id and
                // then calls refreshError, so the view model always holds the latest text.
                onNumberChanged = { newVal ->
                    activity?.apply { numberView?.background = ContextCompat.getDrawable(this, R.drawable.reg_field_bg) }
                    fieldViewModel.userValues.put(
                        idValue,
                        UserSelectedData(dataValue = newVal)
                    )
                    refreshError(field, fieldViewModel)
                }
                // Validations run only when focus leaves the field, while changeFocus is called on
                // both gain and loss.
                onFocusChanged = { hasFocus ->
                    if (!hasFocus) {
                        fieldViewModel.performValidations(
                            activity,
                            field
                        )
                    }
                    this.changeFocus(field, fieldViewModel, hasFocus)
                }
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup, activity: FragmentActivity?): NumberFieldViewHolder {
            return NumberFieldViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_fieldtype_number,
                    parent,
                    false
                ), activity
            )
        }
    }
}
