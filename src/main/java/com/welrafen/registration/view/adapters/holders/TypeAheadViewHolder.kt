/*
 * Binds one registration type-ahead field to a shared view model and offers suggestions as the
 * user types. The init block wires the text, focus, touch and click listeners once, and each
 * points at a lambda property. Each onBind call replaces those lambdas for the current field, so a
 * recycled holder never acts on an earlier field. Suggestions come either from the field's own
 * value list through an ArrayAdapter, or from a remote lookup URL through
 * ExternalAutoSuggestAdapter. Picks and edits are written to the view model's userValues under the
 * field id, and dependent fields are then reprocessed.
 */
package com.welrafen.registration.view.adapters.holders

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.welrafen.registration.R
import com.welrafen.registration.util.hideSoftKeyboard
import com.welrafen.registration.util.setLabelWithAsteriskIfRequired
import com.welrafen.registration.util.visible
import com.welrafen.registration.view.adapters.ExternalAutoSuggestAdapter
import com.welrafen.registration.viewmodel.BaseViewModel
import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.UserSelectedData
import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField
import wbmd.mobile.sso.shared.api.request.LookupServiceRequest

/**
 * When activity is null, no adapter is set, the keyboard is never hidden and backgrounds are never
 * changed.
 */
class TypeAheadViewHolder(
        v: View,
        val activity: FragmentActivity?
) : BaseRegViewHolder(v) {

    companion object {
        /**
         * attachToRoot is false because the list adds the returned item view itself.
         */
        fun create(parent: ViewGroup, activity: FragmentActivity?): TypeAheadViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.item_fieldtype_typeahead, parent, false)
            return TypeAheadViewHolder(view, activity)
        }
    }

    private val autoCompleteTextView: AppCompatAutoCompleteTextView?
    private val hintLayout: TextInputLayout?
    private val tvLabel: TextView?
    private var onTextChanged: ((String) -> Unit)? = null
    /**
     * Local-list adapter; onBind replaces it only when the field has no URL.
     */
    private var adapter: ArrayAdapter<String>? = null
    private var externaladapter: ExternalAutoSuggestAdapter? = null
    /**
     * Assigned only in remote mode; onBind resets it to null so local fields never send lookups.
     */
    private var afterTextChanged: ((String) -> Unit)? = null
    private var onItemClicked: ((String) -> Unit)? = null
    private var onChangeFocus: ((Boolean) -> Unit)? = null


    init {
        autoCompleteTextView = v.findViewById<AppCompatAutoCompleteTextView>(R.id.type_ahead_view)
        hintLayout = v.findViewById<TextInputLayout>(R.id.type_ahead_layout)
        tvLabel = v.findViewById<TextView>(R.id.tv_label)

        // Suggestions start after a single typed character.
        autoCompleteTextView?.threshold = 1
        // The latest bound onChangeFocus handler runs on every focus change; if no field has been
        // bound yet, only the keyboard is hidden.
        autoCompleteTextView?.setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus) {
                activity?.let { activity -> activity.hideSoftKeyboard() }
            }
            onChangeFocus?.invoke(hasFocus)
        }
        autoCompleteTextView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each edit runs validation through onTextChanged and then the remote lookup through
            // afterTextChanged; whichever lambda is null is skipped.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    onTextChanged?.invoke(it.toString())
                    afterTextChanged?.invoke(it.toString())
                }
            }
        })

        // On finger release, a field with text has the local adapter filter reset to its full
        // list, and an empty field opens the whole dropdown; returning false keeps the default
        // focus and cursor handling.
        autoCompleteTextView?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (autoCompleteTextView.text.toString() != "") {
                    adapter?.filter?.filter(null)
                } else {
                    (v as AutoCompleteTextView).showDropDown()
                }
            }
            false
        }
    }

    fun onBind(field: ProcessedRegField?, fieldViewModel: BaseViewModel?) {

        // With no view model the holder keeps whatever the previous binding left.
        if (fieldViewModel == null) {
            return
        }

        autoCompleteTextView?.isEnabled = fieldViewModel.areFieldsEnabled
        // The field shows only when show is true and its error code does not hide it.
        val isVisible = (field?.show ?: false) && !shouldHideForErrorCode(field, fieldViewModel)

        itemView.visible = isVisible
        hintLayout?.visible = isVisible
        tvLabel?.visible = isVisible

        field?.label?.let { label ->
            tvLabel?.setLabelWithAsteriskIfRequired(label)
        }

        // Validation runs before the value-list check, so fields without values still get their
        // error state.
        checkIfValid(field, fieldViewModel)

        var url: String? = null
        val valueList = field?.valueList
        if (field == null || valueList == null)  {
            autoCompleteTextView?.visibility = View.GONE
            return
        }

        // The handlers are cleared before the saved text is restored below, so setText does not
        // run the previous field's handlers or count as a user edit.
        onItemClicked = null
        onTextChanged = null
        afterTextChanged = null
        onChangeFocus = null
        externaladapter = null

        // A "url" entry in the value list switches the field to remote suggestions
        val urlMap = valueList.filter { it.key =="url" }
        // Only the first url entry is used.
        if(urlMap.isNotEmpty()) {
            url = urlMap[0].value
        }

        // The remaining non-blank values are the suggestions, e.g. entries url→u, a→"Alpha", b→""
        // give ["Alpha"].
        val typeAheadMap = valueList.filter { it.key != "url" && it.value?.isNullOrBlank() == false }
        val typeAheadData = typeAheadMap.mapNotNull { it.value }

        autoCompleteTextView?.visible = isVisible
        // Detaching the adapter keeps the text restore from filtering or opening the dropdown.
        autoCompleteTextView?.setAdapter(null)

        activity?.let {
            if (!activity.isFinishing) {
                // A saved entry holding only a key gets its display value from the list and is
                // stored back whole, e.g. key "a" becomes ("a", "Alpha"); an unknown key leaves
                // data null and the box empty.
                fieldViewModel.userValues[field.id]?.let { value ->
                    var data = value.dataValue
                    if (value.dataValue == null) {
                        value.dataKey?.let { dataKey ->
                            data = valueList.firstOrNull { item ->
                                item.key == dataKey
                            }?.value
                            fieldViewModel.userValues[field.id] = UserSelectedData(dataKey, data)
                        }
                    }
                    autoCompleteTextView?.setText(data)
                    autoCompleteTextView?.setSelection(data?.length ?: 0)
                    // Clearing focus and handing it to the row keeps a restored field from holding
                    // focus and the keyboard.
                    autoCompleteTextView?.clearFocus()
                    itemView.requestFocus()
                } ?: autoCompleteTextView?.setText("")
            }

        }

        // A missing or empty URL means local suggestions; otherwise remote ones.
        if(activity != null) {
            if(url.isNullOrEmpty()) {
                adapter = ArrayAdapter(activity, R.layout.typeahead_item, typeAheadData)
                autoCompleteTextView?.setAdapter(adapter)
            } else {
                setupExternalTypeAhead(activity, url, typeAheadData,fieldViewModel)
            }
        }

        // In remote mode any text is stored as a free value. In local mode, text that matches no
        // suggestion drops the saved selection. Dependent fields are reprocessed only if the
        // dropped value was non-empty. For example, after choosing "Alpha", typing "Alph" removes
        // the entry and reprocesses the fields below. Matching text is left to onItemClicked.
        onTextChanged = { text ->
            activity?.let {
                // Each edit restores the normal background and clears any error styling.
                autoCompleteTextView?.background = ContextCompat.getDrawable(activity, R.drawable.reg_field_bg)
            }
            if(url?.isNotEmpty() == true) {
                fieldViewModel.userValues[field.id] = UserSelectedData(dataValue = text)
                refreshError(field, fieldViewModel)
            } else if(!typeAheadData.contains(text)) {
                if(fieldViewModel.userValues.containsKey(field.id)) {
                    val previousValue = fieldViewModel.userValues[field.id]?.dataValue
                    fieldViewModel.userValues.remove(field.id)
                    previousValue?.let {
                        if(it.isNotEmpty()) {
                            activity?.let { activity ->
                                fieldViewModel.processBelowFields(activity, field)
                            }
                        }
                    }
                    refreshError(field, fieldViewModel)
                }
            }
        }

        onChangeFocus = { hasFocus ->
            changeFocus(field, fieldViewModel, hasFocus)
        }
        // The lambda is read at click time, so assigning onItemClicked after this listener is
        // fine.
        autoCompleteTextView?.setOnItemClickListener { parent, _, position, _ ->
            parent?.let {
                onItemClicked?.invoke(it.getItemAtPosition(position).toString())
            }
        }

        // The selection is matched back to its key by value, and the first match wins. A remote
        // suggestion with no match is stored as a value only. Fields below are then reprocessed.
        onItemClicked = { selection ->
            activity?.let {
                activity.hideSoftKeyboard()
            }
            val items = valueList.filter { it.value == selection }
            items.let {
                if(items.isNotEmpty()) {
                    fieldViewModel.userValues[field.id] = UserSelectedData(items[0].key, selection)
                } else {
                    fieldViewModel.userValues[field.id] = UserSelectedData(dataValue = selection)
                }
                activity?.let {
                    fieldViewModel.processBelowFields(activity, field)
                }
            }
        }
    }

    private fun setupExternalTypeAhead(activity: FragmentActivity, url: String, typeAheadList: List<String>, feedViewModel: BaseViewModel ) {
        externaladapter =
                ExternalAutoSuggestAdapter(activity, R.layout.typeahead_item)
        autoCompleteTextView?.setAdapter(externaladapter)
        // Each edit sends a lookup; when the view model gives no URL for the text, nothing is
        // requested.
        afterTextChanged = { text ->
            val requestAdapter = externaladapter
            val lookUpServiceURL = feedViewModel.getLookUpServiceUrl(url, text)
            lookUpServiceURL?.let {
                // The reply may arrive off the main thread, which is why the adapter update is
                // posted with runOnUiThread.
                LookupServiceRequest().getLookupData(lookUpServiceURL) { response ->
                    if(response.status == ApiResponseStatus.SUCCESS) {
                        response.data?.data?.let { dataList ->
                            if(dataList.isNotEmpty()) {
                                var filterList = ArrayList<String>()
                                // Each result's values are flattened, null results are skipped,
                                // and the local suggestions are appended after the remote ones.
                                filterList.addAll(dataList.flatMap { it?.values ?: emptyList() })
                                filterList.addAll(typeAheadList)
                                activity.runOnUiThread {
                                    // Only a reply for the current binding and current text is shown.
                                    if (externaladapter === requestAdapter && autoCompleteTextView?.text?.toString() == text) {
                                        requestAdapter?.setData(filterList)
                                        requestAdapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The background shows the error look or the normal look; without an activity it is left
     * unchanged.
     */
    override fun onShowError(isError: Boolean) {
        if(isError) {
            activity?.let {
                autoCompleteTextView?.background = ContextCompat.getDrawable(activity,
                        R.drawable.reg_field_error_bg)
            }
        } else {
            activity?.let {
                autoCompleteTextView?.background = ContextCompat.getDrawable(activity, R.drawable.reg_field_bg)
            }
        }
    }
}
