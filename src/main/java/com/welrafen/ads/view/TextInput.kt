/*
 * Builds a labelled text field from an inflated layout that holds an edit text, a label, an error
 * line, a toggle with a status text and a dropdown button. XML attributes set value, label and
 * hint during construction, and the toggle backs the Checkable methods. Validation goes through a
 * replaceable TextInputValidator. validate(showError) records whether errors may be shown, and the
 * text watcher re-runs validateAsTyping on each non-empty edit. So errors appear while typing only
 * after validate(true) has been called.
 */
package com.welrafen.ads.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.welrafen.ads.R
import com.welrafen.ads.databinding.ViewTextInputBinding

class TextInput : LinearLayout, Checkable {
    private lateinit var binding: ViewTextInputBinding

    /**
     * Class constructor
     *
     * @param context
     */
    constructor(context: Context) :
        super(context) {
        initViews(null)
    }

    /**
     * Class constructor
     *
     * @param context
     * @param attrs
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(attrs)
    }

    /**
     * Class constructor
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(attrs)
    }

    /**
     * Initialize the view.
     *
     * @param attrs
     */
    @SuppressLint("Recycle")
    private fun initViews(attrs: AttributeSet?) {
        // initAttributes must run after inflation because every property setter writes into
        // binding. recycle comes last, after all attributes have been read.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TextInput)

        binding = ViewTextInputBinding.inflate(
            LayoutInflater.from(context), this, true
        )

        initAttributes(ta)

        ta.recycle()
    }

    /**
     * Returns the last assigned value, trimmed, not what the user has typed since. Setting it also
     * replaces the visible text. Example: assigning " ab " shows " ab " and reads back "ab".
     */
    var value: String
        get() {
            return _value.trim()
        }
        set(value) {
            _value = value
            text = value
        }

    var text: String
        get() = binding.editText.text.toString()
        set(value) {
            binding.editText.setText(value)
        }

    /**
     * Apply custom field settings.
     *
     * @param ta
     */
    @SuppressLint("Recycle")
    private fun initAttributes(ta: TypedArray) {
        // Kotlin runs property initializers before a secondary constructor's body, so textWatcher
        // and validator already exist here. A missing android:hint falls back to the label just
        // read, so this line must stay below the label line.
        value = ta.getString(R.styleable.TextInput_value) ?: ""
        label = ta.getString(R.styleable.TextInput_label) ?: ""
        hint = ta.getString(R.styleable.TextInput_android_hint) ?: label

        binding.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        addTextChangedListener(textWatcher)

        binding.toggleButton.setOnCheckedChangeListener { _, b ->
            updateOverriddenStatus(b)
        }
    }

    /**
     * Validate the input.
     *
     * @param showError
     * @return
     */
    fun validate(showError: Boolean): Boolean {
        return validator.validate(showError)
    }

    /**
     * Enables or disables the edit text field.
     *
     * @param enabled
     */
    override fun setEnabled(enabled: Boolean) {
        // Only the edit text changes. super is not called, so the toggle, the dropdown and the
        // layout itself keep their state.
        binding.editText.isEnabled = enabled
    }

    /**
     * Applies a text watcher to the edit text field.
     *
     * @param watcher
     */
    fun addTextChangedListener(watcher: TextWatcher) {
        binding.editText.addTextChangedListener(watcher)
    }

    /**
     * Grabs focus and returns a boolean. Returns true if the attempt for
     * request focus is successful.
     *
     * @return
     */
    fun grabFocus(): Boolean {
        return binding.editText.requestFocus()
    }

    /**
     * Returns a boolean indicating the checked value.
     *
     * @return
     */
    override fun isChecked(): Boolean {
        return binding.toggleButton.isChecked
    }

    /**
     * Sets the checked property on the toggle button.
     *
     * @param checked
     */
    override fun setChecked(checked: Boolean) {
        // The checked-change listener fires only on an actual change, so the status text is also
        // set here to cover a call with the current state.
        binding.toggleButton.setChecked(checked)
        updateOverriddenStatus(checked)
    }

    /**
     * Update text of the override status display
     *
     * @param checked
     */
    private fun updateOverriddenStatus(checked: Boolean) {
        binding.textToggle.text = if (checked) "Overridden" else "Off"
    }

    /**
     * Toggles the current toggle button.
     */
    override fun toggle() {
        setChecked(!isChecked)
    }

    private var _value: String = ""
    var label: String = ""
        set(value) {
            field = value
            binding.textLabel.hint = label
        }

    var hint: String = ""
        set(value) {
            field = value
            binding.editText.hint = value
        }

    /**
     * false restores the single-line input type used at construction. true allows up to 1000 lines
     * with sentence capitalisation.
     */
    var useAsMultilineText: Boolean = false
        set(value) {
            field = value
            if (!value) {
                binding.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                binding.editText.isSingleLine = true
                return
            }
            binding.editText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                        InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE

            binding.editText.isSingleLine = false
            binding.editText.isElegantTextHeight = true
            binding.editText.setMaxLines(1000)
        }

    var dropdownOnClickListener: OnClickListener? = null
        set(value) {
            field = value
            binding.buttonDropdown.setOnClickListener(value)
        }

    /**
     * Starts as the base validator, which accepts any text. setValidator swaps in a subclass whose
     * validateInputType does the real check.
     */
    private var validator = TextInputValidator(this)
    open class TextInputValidator(protected val textInput: TextInput) {
        protected var showError = false

        // Stores the flag for later validateAsTyping calls and clears the error on success. On
        // failure nothing is cleared, so any message set by validateInputType stays.
        fun validate(showError: Boolean): Boolean {
            this.showError = showError
            return validateInputType().also { isValid ->
                if (isValid) {
                    this@TextInputValidator.showError(null)
                }
            }
        }

        // Empty text counts as valid. Otherwise the same check runs, using the flag from the last
        // validate call.
        fun validateAsTyping(): Boolean {
            return (textInput.text.isEmpty() || validateInputType()).also { isValid ->
                if (isValid) {
                    showError(null)
                }
            }
        }

        fun showError(error: String?) {
            if (showError) {
                textInput.setError(error)
            }
        }

        /**
         * Override this in a sub class. This method should return a boolean.
         *
         * @return
         */
        open fun validateInputType(): Boolean {
            return true
        }
    }

    fun setValidator(validator: TextInputValidator) {
        this.validator = validator
    }

    /**
     * Null or empty hides the error line and restores the normal background. Any other text shows
     * it, copies the label into the label view and switches to the error background.
     */
    private fun setError(error: CharSequence?) {
        binding.textError.text = error
        binding.textError.visibility = if (error == null || error.isEmpty()) View.GONE else View.VISIBLE

        if (error == null || error.isEmpty()) {
            binding.editText.setBackgroundResource(R.drawable.text_input_background)
        } else {
            binding.textLabel.text = label
            binding.editText.setBackgroundResource(R.drawable.text_input_background_error)
        }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Clearing the field skips validation, so an error already shown stays visible.
            if (s.isNotEmpty()) {
                validator.validateAsTyping()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Nothing
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            //Nothing
        }
    }
}
