/*
 * Binds a multi-select registration field, whose picker is a Compose `MultiSelectFieldView` hosted
 * in a `ComposeView`. The holder-level `selectedValues` set is cleared on each bind and refilled
 * from the keys stored in the view model. When the picker is dismissed, the set is replaced and
 * written back to `userValues`. The view model then updates the fields below this one before focus
 * is moved. `onShowError` swaps the ComposeView's background between the error and normal
 * drawables.
 */
package com.welrafen.registration.view.adapters.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.welrafen.registration.R
import com.welrafen.registration.model.NetworkState
import com.welrafen.registration.util.setLabelWithAsteriskIfRequired
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.view.composables.MultiSelectFieldView
import com.welrafen.registration.view.theme.RegistrationTheme
import com.welrafen.registration.viewmodel.BaseViewModel
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField
import wbmd.mobile.sso.shared.api.model.metadata.ValueItem

class MultiSelectFieldViewHolder(v: View, private val activity: FragmentActivity): BaseRegViewHolder(v) {

    companion object {
        fun create(parent: ViewGroup, activity: FragmentActivity): MultiSelectFieldViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_fieldtype_multi_select, parent, false)
            return MultiSelectFieldViewHolder(view, activity)
        }
    }

    private val selectTextView = v.findViewById<ComposeView>(R.id.type_select_layout)
    private val tvLabel = v.findViewById<TextView>(R.id.tv_label)

    /**
     * Shared by binding and the dismiss callback; the composable receives a copy of it taken when
     * the content is set.
     */
    private val selectedValues = mutableSetOf<ValueItem>()

    fun onBind(field: ProcessedRegField?, fieldViewModel: BaseViewModel?) {
        // Cleared before the null check so a recycled holder never keeps another row's selection.
        selectedValues.clear()

        if(fieldViewModel == null) return

        // A null field is treated as hidden.
        val shouldShow = field?.show == true && !shouldHideForErrorCode(field, fieldViewModel)
        itemView.setVisible(shouldShow)
        tvLabel.setVisible(shouldShow)

        field?.label?.let { fieldLabel ->
            tvLabel.setLabelWithAsteriskIfRequired(fieldLabel)
        }

        selectTextView.isEnabled = fieldViewModel.areFieldsEnabled
        checkIfValid(field, fieldViewModel)

        // Without a value list the picker is removed from layout entirely.
        field?.valueList?.let { valueList ->
            selectTextView.setVisible(shouldShow)
            prepopulateSelectedValues(field, fieldViewModel, valueList)
            selectTextView.setContent {
                RegistrationTheme {
                    MultiSelectFieldView(
                        label = field.label,
                        options = valueList,
                        selectedOptions = selectedValues.toSet(),
                        enabled = fieldViewModel.areFieldsEnabled && fieldViewModel.networkState.value != NetworkState.LOADING,
                        onDismiss = remember(this, fieldViewModel, field) {
                            { values: Set<ValueItem> ->
                                selectedValues.clear()
                                selectedValues.addAll(values)

                                // Stored values drop null keys. An empty selection stores an entry
                                // with no id or value and leaves the background as it was.
                                fieldViewModel.userValues[field.id] = if(selectedValues.isNotEmpty()) {
                                    selectTextView.background = ContextCompat.getDrawable(activity, R.drawable.reg_field_bg)
                                    UserSelectedData(field.id, selectedValues.mapNotNull { it.key}.toList())
                                } else {
                                    UserSelectedData(null, null as String?)
                                }

                                // Runs only after the new value is stored, so fields below are
                                // processed against the updated selection.
                                fieldViewModel.processBelowFields(activity, field)
                                changeFocus(field, fieldViewModel, false)
                            }
                        }
                    )
                }
            }
        } ?: run {
            selectTextView.visibility = View.GONE
        }
    }

    /**
     * Stored keys map to items in stored order, and keys absent from `valueList` are dropped. Null
     * `dataValues` gives an empty list, and no stored entry leaves the set unchanged.
     */
    private fun prepopulateSelectedValues(field: ProcessedRegField, fieldViewModel: BaseViewModel, valueList: List<ValueItem>) {
        fieldViewModel.userValues[field.id]?.let { userData ->
            userData.dataValues?.mapNotNull { key ->
                valueList.find { it.key == key }
            } ?: listOf()
        }?.let {
            selectedValues.clear()
            selectedValues.addAll(it)
            selectTextView.clearFocus()
            // Focus moves off the picker only when a stored entry for this field exists.
            itemView.requestFocus()
        }
    }

    override fun onShowError(isError: Boolean) {
        if (isError) {
            selectTextView.background = ContextCompat.getDrawable(activity, R.drawable.reg_field_error_bg)
        } else {
            selectTextView.background = ContextCompat.getDrawable(activity, R.drawable.reg_field_bg)
        }
    }
}
