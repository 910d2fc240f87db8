/*
 * Shows a registration select field as a dropdown that cannot be typed into, filled from the
 * field's value list. The init block attaches focus, touch and IME listeners once, and they
 * forward to nullable lambda fields. Each onBind call replaces those lambdas, restores any stored
 * selection from the view model's userValues, and builds a new adapter. Choosing an item stores
 * its key and value back into userValues and asks the view model to process the fields below.
 * onShowError only changes the background drawable.
 */
package com.welrafen.registration.view.adapters.holders

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.welrafen.registration.R
import com.welrafen.registration.model.NetworkState
import com.welrafen.registration.util.hideSoftKeyboard
import com.welrafen.registration.util.setLabelWithAsteriskIfRequired
import com.welrafen.registration.util.setOnImeNextListener
import com.welrafen.registration.util.setVisible
import com.welrafen.registration.viewmodel.BaseViewModel
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField
import wbmd.mobile.sso.shared.api.model.metadata.ValueItem

class SelectFieldViewHolder(v: View, private val activity: FragmentActivity?) :
    BaseRegViewHolder(v) {

    companion object {
        fun create(
            parent: ViewGroup,
            activity: FragmentActivity?
        ): SelectFieldViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // Inflates with attachToRoot false, so the view is not added to the parent here.
            val v: View = layoutInflater.inflate(R.layout.item_fieldtype_select, parent, false)
            return SelectFieldViewHolder(v, activity)
        }
    }

    private val selectTextView: AppCompatAutoCompleteTextView? = v.findViewById(R.id.type_select_view)
    private val hintLayout: TextInputLayout? = v.findViewById(R.id.type_select_layout)
    private val tvLabel : TextView? = v.findViewById(R.id.tv_label)

    private var onTextChanged : ((String) -> Unit)? = null
    private var onChangeFocus : ((Boolean) -> Unit)? = null
    private var onViewTouchListener : ((View) -> Unit)? = null
    private var adapter : ArrayAdapter<String>? = null

    init {
        // With threshold 1, filtering starts after a single character.
        selectTextView?.threshold = 1
        // Hides the keyboard when focus is lost, then forwards to onChangeFocus, which stays null
        // until onBind sets it for a field that has a value list.
        selectTextView?.setOnFocusChangeListener(OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && activity != null) {
                activity.hideSoftKeyboard()
            }
            onChangeFocus?.invoke(hasFocus)
        })

        // With no key listener the text cannot be typed, so the shown value comes only from the
        // dropdown or from setText in onBind.
        selectTextView?.keyListener = null
        // Only ACTION_UP calls the callback. Returning false lets the view's own touch handling,
        // such as taking focus, still run.
        selectTextView?.setOnTouchListener { view: View, motionEvent: MotionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                onViewTouchListener?.invoke(view)
            }
            false
        }

        selectTextView?.setOnImeNextListener()
    }

    override fun onShowError(isError: Boolean) {
        // With a null activity no drawable can be loaded, so the error state is not shown.
        if (activity != null) {
            if (isError) {
                selectTextView?.background = ContextCompat.getDrawable(activity, R.drawable.reg_field_error_bg)
            } else {
                selectTextView?.background = ContextCompat.getDrawable(activity, R.drawable.reg_field_bg)
            }
        }
    }

    fun onBind(field: ProcessedRegField?, fieldViewModel: BaseViewModel?) {
        if (activity != null && fieldViewModel != null) {
            // Elvis binds tighter than &&, so this reads as (field?.show ?: false) && not hidden
            // for an error code. A null field gives false.
            val show = field?.show ?: false && !shouldHideForErrorCode(field, fieldViewModel)
            itemView.setVisible(show)
            hintLayout?.setVisible(show)
            tvLabel?.setVisible(show)
            field?.label?.let {
                tvLabel?.setLabelWithAsteriskIfRequired(it)
            }

            hintLayout?.isEnabled = fieldViewModel.areFieldsEnabled
            selectTextView?.isEnabled = fieldViewModel.areFieldsEnabled

            checkIfValid(field, fieldViewModel)

            // Callbacks and the adapter from an earlier bind are cleared first. This stops them
            // from reacting while the new text is set.
            field?.valueList?.let { valueList ->
                onTextChanged = null
                onChangeFocus = null
                onViewTouchListener = null
                selectTextView?.setAdapter(null)
                val values = valueList.map { it.value }

                selectTextView?.setVisible(show)

                // Set initial value if one exists
                val userData = fieldViewModel.userValues[field?.id]
                if (userData != null) {
                    var userValue = userData.dataValue
                    // When only a key was stored, the value is found by matching the key. For
                    // example, key "k1" with item ("k1", "One") shows "One" and stores it back. If
                    // no item matches, null is stored and the text is blank.
                    if (userData.dataValue == null) {
                        // Find the user value via the key provided
                        userData.dataKey?.let { key ->
                            val value = valueList.firstOrNull { it.key == key }
                            userValue = value?.value
                            fieldViewModel.userValues[field?.id.orEmpty()] = UserSelectedData(
                                dataKey = key,
                                dataValue = userValue
                            )
                        }
                    }
                    selectTextView?.setText(userValue)
                    // Because onChangeFocus is null at this point, clearing focus here only hides
                    // the keyboard and does not call changeFocus.
                    selectTextView?.clearFocus()
                    itemView.requestFocus()
                } else {
                    // Reset field value when nothing was selected
                    selectTextView?.setText("")
                }

                adapter =
                    ArrayAdapter(activity,
                        R.layout.typeahead_item, values)
                selectTextView?.setAdapter<ArrayAdapter<String>>(adapter)
                if (fieldViewModel.areFieldsEnabled) {
                    // The listener reads onTextChanged when an item is clicked, so it uses the
                    // lambda assigned below.
                    selectTextView?.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>, view: View?, position: Int, id: Long ->
                        onTextChanged?.invoke(parent.getItemAtPosition(position).toString())
                    }
                }

                // Matches the chosen text against the values and stores the key of the first
                // match. If no value matches, nothing is stored and the fields below are not
                // processed.
                onTextChanged = { text ->
                    activity.hideSoftKeyboard()

                    val selected = valueList.filter { it.value == text }
                    if (selected.isNotEmpty()) {
                        selectTextView?.background = ContextCompat.getDrawable(activity, R.drawable.reg_field_bg)
                        fieldViewModel.userValues[field?.id.orEmpty()] = UserSelectedData(
                            dataKey = selected[0].key,
                            dataValue = text
                        )

                        fieldViewModel.processBelowFields(activity, field)
                    }
                }

                onChangeFocus = { hasFocus ->
                    changeFocus(field, fieldViewModel, hasFocus)
                }

                onViewTouchListener = { view ->
                    if (fieldViewModel.areFieldsEnabled && fieldViewModel.networkState.value != NetworkState.LOADING) {
                        val text = selectTextView?.text?.toString()
                        if (!text.isNullOrEmpty()) {
                            // Filtering with null clears the current text filter, so the full list
                            // appears instead of only entries matching the shown value.
                            adapter?.filter?.filter(null)
                        }
                        (view as AutoCompleteTextView).showDropDown()
                    }
                }
            } ?: run {
                // A field with no value list hides the text view and returns before any callbacks
                // or adapter are set.
                selectTextView?.setVisibility(View.GONE)
                return
            }
        }
    }
}
