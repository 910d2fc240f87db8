/*
 * Binds one registration field that asks for an NPI. It has a label, a radio pair and a text
 * entry, all worded from a single label string split on "|". The listeners registered once in init
 * call through nullable lambdas, and onBind rebuilds those lambdas around the current view model
 * and field id, so a recycled holder writes to the field it is now bound to. A negative choice is
 * stored in vm.userValues as a "NA"/"NA" pair, while typed text is stored as dataKey. The divider
 * colour and error text are redrawn from the stored value by updateErrorState.
 */
package com.welrafen.registration.view.adapters.holders

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.welrafen.registration.R
import com.welrafen.registration.util.hideSoftKeyboard
import com.welrafen.registration.util.setLabelWithAsteriskIfRequired
import com.welrafen.registration.util.setOnImeNextListener
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.util.showSoftKeyboard
import com.welrafen.registration.viewmodel.BaseViewModel
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField

/**
 * Every colour, drawable and keyboard call goes through activity, so all of them are skipped when
 * it is null.
 */
class NPIFieldViewHolder(v: View, private val activity: FragmentActivity?) : BaseRegViewHolder(v) {
    private val radioGroup: RadioGroup? = v.findViewById(R.id.radio_group_layout)
    private val rootLayout = v.findViewById<View>(R.id.root_layout)
    private val npiSelectionPositive: RadioButton?
    private val npiSelectionNegative: RadioButton?
    private val npiEntryLayout: TextInputLayout?
    private val npiEntryView: EditText?
    private val tvLabel: TextView?
    private val errorTextView: TextView?
    private val errorDivider: View?
    private var onTextChanged: ((String) -> Unit)? = null
    /**
     * Called with true for the negative option, which stores the "NA"/"NA" marker, and with false
     * for the positive one.
     */
    private var onRadioClicked: ((Boolean) -> Unit)? = null
    private var onFocusChanged: ((Boolean) -> Unit)? = null
    /**
     * Target of the EditText focus listener; it forwards to onFocusChanged only while the view
     * model enables fields.
     */
    private var npiEntryFocusChanged: ((Boolean) -> Unit)? = null
    /**
     * Read by updateErrorState to pick the active underline for a value that is not invalid.
     */
    private var npiFieldHasFocus = false

    fun onBind(field: ProcessedRegField?, fieldViewModel: BaseViewModel?) {
        if (field != null) {
            // The field is hidden when field.show is false or shouldHideForErrorCode says so; the
            // error text always starts hidden and only updateErrorState can show it again.
            val visible = field.show && !shouldHideForErrorCode(field, fieldViewModel)
            rootLayout?.setVisible(visible)
            itemView.setVisible(visible)
            radioGroup?.setVisible(visible)
            npiSelectionPositive?.setVisible(visible)
            npiSelectionNegative?.setVisible(visible)
            npiEntryLayout?.setVisible(visible)
            npiEntryView?.setVisible(visible)
            tvLabel?.setVisible(visible)
            errorTextView?.setVisible(false)

            checkIfValid(field, fieldViewModel)
            val labelArr = separateNPITypeValues(field.label)

            labelArr?.let {
                // Four parts are needed, e.g. "NPI|Enter NPI|Yes|No" gives label "NPI *" when
                // required, hint "Enter NPI" and radio texts "Yes"/"No"; with fewer parts the
                // texts keep their old values. The view-model wiring below also sits inside this
                // let, so it runs only when field.label is non-null.
                if (it.isNotEmpty() && it.size >= 4) {
                    val labelWithRequiredMarker =
                        if (field.isRequired) it[0] + " *" else it[0]
                    field.label?.let { tvLabel?.setLabelWithAsteriskIfRequired(labelWithRequiredMarker) }
                    npiEntryView?.hint = it[1]
                    npiSelectionPositive?.text = it[2]
                    npiSelectionNegative?.text = it[3]
                }

                fieldViewModel?.let { vm ->
                    onTextChanged = null
                    onRadioClicked = null
                    onFocusChanged = null
                    npiEntryFocusChanged = null

                    npiEntryView?.isEnabled = vm.areFieldsEnabled
                    npiSelectionPositive?.isEnabled = vm.areFieldsEnabled
                    npiSelectionNegative?.isEnabled = vm.areFieldsEnabled

                    val id = field.id
                    // A stored "NA"/"NA" pair marks the negative (no NPI) selection
                    vm.userValues[id]?.let {
                        if (it.dataKey == "NA" && it.dataValue == "NA") {
                            radioGroup?.check(R.id.type_npi_view_negative)
                        } else {
                            radioGroup?.check(R.id.type_npi_view_positive)
                        }
                    }

                    // Only a non-marker value restores the typed number; the positive option is
                    // rechecked here only when that number is non-empty.
                    vm.userValues[id]?.let { savedValue ->
                        if (!(savedValue.dataValue == "NA" && savedValue.dataKey == "NA")){
                            npiEntryView?.setText(savedValue.dataKey)
                            if (!savedValue.dataKey.isNullOrEmpty()) {
                                radioGroup?.check(R.id.type_npi_view_positive)
                            }
                            updateErrorState(activity, savedValue)
                        }
                    }

                    // Replaces any typed number with the marker and redraws errors from it.
                    onRadioClicked = { checked ->
                        if (checked) {
                            vm.userValues.remove(id)
                            vm.userValues[id] = UserSelectedData("NA", "NA")
                            updateErrorState(activity, vm.userValues[id] as UserSelectedData)
                        } else {
                            // An empty entry is added only when none exists or the "NA"/"NA" marker
                            // is stored, so a number already typed is kept when switching back to
                            // the positive option.
                            val current = vm.userValues[id]
                            if (!vm.userValues.containsKey(id) ||
                                (current?.dataKey == "NA" && current.dataValue == "NA")) {
                                vm.userValues[id] = UserSelectedData()
                            }
                        }
                    }

                    // Every change, including the programmatic setText in onBind once lambdas
                    // exist, stores a new object whose dataKey is the current text.
                    onTextChanged = { data ->
                        vm.userValues[id] = UserSelectedData(dataKey = data)
                        updateErrorState(activity, vm.userValues[id] as UserSelectedData)
                    }

                    // Focusing the entry while the negative option is checked switches to
                    // positive. The radio listener is detached first so its positive branch does
                    // not request focus or show the keyboard, and onRadioClicked(false) is called
                    // directly to replace the marker with an empty entry before the listener is
                    // reattached.
                    npiEntryFocusChanged = { focussed ->
                        if (vm.areFieldsEnabled) {
                            if (!focussed) {
                                activity?.apply {
                                    hideSoftKeyboard()
                                }
                            } else {
                                if (radioGroup?.checkedRadioButtonId != R.id.type_npi_view_positive) {
                                    toggleRadioCheckChange(false)
                                    radioGroup?.check(R.id.type_npi_view_positive)
                                    onRadioClicked?.invoke(false)
                                    toggleRadioCheckChange(true)
                                }
                            }

                            onFocusChanged?.invoke(focussed)
                        }

                    }

                    // Validation runs only on losing focus and only with the positive option
                    // checked, so the negative marker is never validated here.
                    onFocusChanged = { focussed ->
                        npiFieldHasFocus = focussed
                        if (focussed) {
                            activity?.apply {
                                errorDivider
                                    ?.setBackgroundColor(ContextCompat
                                        .getColor(this,
                                            R.color.wbmd_reg_field_active_underline)
                                    )
                            }
                        } else {
                            activity?.apply {
                                errorDivider
                                    ?.setBackgroundColor(ContextCompat
                                        .getColor(this,
                                            R.color.wbmd_reg_field_underline)
                                    )
                            }
                            if (radioGroup?.checkedRadioButtonId == R.id.type_npi_view_positive) {
                                vm.performValidations(activity, field)
                            }
                        }
                    }
                }
            }



        }
    }

    /**
     * Divider colour priority: isValid == false gives the error colour, otherwise focus gives the
     * active colour, otherwise the normal one. A null userData hides the error text and resets the
     * entry background.
     */
    private fun updateErrorState(activity: FragmentActivity?, userData: UserSelectedData?) {

        var errorString = false

        userData?.let {
            activity?.apply {
                errorDivider?.setBackgroundColor(if (userData.isValid == false) ContextCompat.getColor(this, R.color.wbmd_reg_field_error_underline)
                    else if (npiFieldHasFocus) ContextCompat.getColor(this, R.color.wbmd_reg_field_active_underline)
                    else ContextCompat.getColor(this, R.color.wbmd_reg_field_underline))

                // An error message on a value whose validity is still unknown is swapped for the
                // generic message.
                if (userData.isValid == null && userData.errorString != null) { userData.errorString = this.getString(R.string.wbmd_reg_error_generic) }

            }

            val err = userData.errorString
            // The error text is shown only for a non-null, non-empty message.
            errorString = err != null && err.isNotEmpty()
            errorTextView?.text = userData.errorString
        }

        // Only the normal background is set here; the error background comes from onShowError.
        if (!errorString) activity?.apply { npiEntryView?.background = ContextCompat.getDrawable(this, R.drawable.npi_text_field_bg) }

        errorTextView?.setVisible(errorString)

    }

    // The label holds the field label, entry hint and both radio texts, separated by "|"
    private fun separateNPITypeValues(arrValue: String?): ArrayList<String>? {
        arrValue?.let {
            // A label without "|" yields a one-element list, which fails the four-part check in
            // onBind.
            return it.split("|") as ArrayList<String>
        }
        return null
    }

    /**
     * Passing false removes the listener so programmatic checks do not run either branch; passing
     * true reinstalls it.
     */
    private fun toggleRadioCheckChange(set: Boolean) {
        if (set) {
            radioGroup?.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    // Choosing positive with an empty entry moves focus there and opens the
                    // keyboard.
                    R.id.type_npi_view_positive -> {
                        onRadioClicked?.invoke(false)
                        npiEntryView?.let { field ->
                            if (field.text?.length == 0) {
                                if (!field.hasFocus()) {
                                    field.requestFocus()
                                }
                                activity?.apply { showSoftKeyboard() } ?: return@setOnCheckedChangeListener
                            }
                        }
                    }
                    R.id.type_npi_view_negative -> {
                        // The text is cleared before onRadioClicked(true); clearing a non-empty
                        // entry fires onTextChanged, which stores an empty dataKey, and the marker
                        // written next overwrites it. Reversing the order would leave the empty
                        // value stored instead of the marker.
                        npiEntryView?.text?.clear()
                        onRadioClicked?.invoke(true)
                        npiEntryView?.clearFocus()
                        activity?.let {
                            it.hideSoftKeyboard()
                        }
                    }
                }
            }
        } else {
            radioGroup?.setOnCheckedChangeListener(null)
        }
    }

    companion object {

        /**
         * Inflated with attachToRoot false because the RecyclerView attaches holder views itself.
         */
        fun create(parent: ViewGroup, activity: FragmentActivity?): NPIFieldViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val v = inflater.inflate(
                R.layout.item_fieldtype_npi,
                parent,
                false
            )
            return NPIFieldViewHolder(v, activity)
        }
    }

    /**
     * These listeners are registered once per holder and delegate to the lambdas that each onBind
     * replaces.
     */
    init {

        npiSelectionPositive = radioGroup?.findViewById(R.id.type_npi_view_positive)
        npiSelectionNegative = radioGroup?.findViewById(R.id.type_npi_view_negative)
        npiEntryLayout = v.findViewById(R.id.enter_npi_field_layout)
        npiEntryView = v.findViewById(R.id.npi_entry_view)
        tvLabel = v.findViewById(R.id.tv_label)
        errorTextView = v.findViewById(R.id.error_text)
        errorDivider = v.findViewById(R.id.divider)

        npiEntryView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.apply {
                    onTextChanged?.invoke(this.toString())
                }
            }

        })

        toggleRadioCheckChange(true)

        npiEntryView?.setOnFocusChangeListener { _, focussed ->
            npiEntryFocusChanged?.invoke(focussed)
        }

        npiEntryView?.setOnImeNextListener()

    }

    /**
     * Switches the entry between its error and normal backgrounds; updateErrorState can reset it
     * to normal but never sets the error background.
     */
    override fun onShowError(isError: Boolean) {
        if (isError) {
            activity?.apply {
                npiEntryView?.background = ContextCompat.getDrawable(this, R.drawable.npi_text_field_error_bg)
            }
        } else {
            activity?.apply {
                npiEntryView?.background = ContextCompat.getDrawable(this, R.drawable.npi_text_field_bg)
            }
        }
    }

}
