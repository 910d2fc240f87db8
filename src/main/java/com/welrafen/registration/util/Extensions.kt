package com.welrafen.registration.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.welrafen.registration.R
import com.welrafen.registration.view.activities.BaseAuthenticationActivity
import wbmd.mobile.sso.shared.api.model.metadata.FieldsItem

/**
 * Use setVisitible instead of visitility = VISIBLE or GONE. Title says it all. Use this for if
 * an individual condition is true. Bidirectional, make visible and make
 * invisible.
 * @param visible - Boolean to see if the view should or should not be visible.
 */
infix fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
/**
 * Use this for hiding the soft keyboard if it is showing. Defaults to optional parameter below == 0
 * */
fun Activity.hideSoftKeyboard() {
    // Does nothing when no view has focus, because the window token comes from the focused view.
    currentFocus?.also {
        val imm = ContextCompat.getSystemService(this, InputMethodManager::class.java)!!
        imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.RESULT_UNCHANGED_SHOWN)
    }
}

/**
 * Utility Functions to check to see if a device is online and transport capabilities of the network.
 * We check all transport types, including cellular, wifi, ethernet, and bluetooth.
 * If this returns true for any of the conditions below return true, otherwise false.
 * @return - Boolean to represent if the application is connected via Wi-Fi, cellular, ethernet or bluetooth, Returns true if found else false.
 * */
fun Activity.isOnline() : Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Having no active network or no capabilities counts as offline. Only the transport type is
    // checked, not whether the network reaches the internet.
    val nw = connectivityManager.activeNetwork ?: return false
    val actNw = connectivityManager.getNetworkCapabilities(nw) ?: return false
    return when {
        actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
        actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
        actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
        actNw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
        else -> false
    }
}

fun Activity.showSoftKeyboard() {
    currentFocus?.also {
        val imm = ContextCompat.getSystemService(this, InputMethodManager::class.java)!!
        // This toggles, so it hides the keyboard if it is already showing.
        imm.toggleSoftInputFromWindow(it.windowToken, InputMethodManager.SHOW_FORCED, 0)
    }
}

fun Activity.getErrorString(resId: Int): String {
    // When offline, the connectivity message replaces the message for resId.
    return if (isOnline()) {
        getString(resId)
    } else {
        getString(R.string.internet_required)
    }
}

/**
 * Creates an clickable phrase within a TextView.
 * @param fullText - The full message or body copy that we ultimately want to display.
 * @param clickablePhrase - The phrase that we want to add clickability to and potentially bold.
 * @param shouldBoldPhrase - true if you want the clickable phrase to the bold ( think legal links ).
 * @param shouldUnderlinePhrase - true if you want the clickable phrase to the underalined ( think forgot password, potenially legal links ).
 * @param clickCallback - The even handler for the clickable phrase ( think launching a legal link ).
 * */
fun TextView.setClickablePhrase(fullText : String?, varArg1 : String? = null, varArg2 : String? = null, clickablePhrase : String?, shouldBoldPhrase : Boolean? = false, shouldUnderlinePhrase : Boolean = false, clickCallback : View.OnClickListener?) {
    // If any of these is null, including shouldBoldPhrase, the TextView text is left unchanged.
    if (fullText != null && clickablePhrase != null && shouldBoldPhrase != null && clickCallback != null) {
        val mText: String

        // The clickable phrase is always the last format argument, so it fills the final
        // placeholder in fullText.
        if (varArg1 == null && varArg2 == null) {
            mText = String.format(fullText, clickablePhrase)
        } else if (varArg1 != null && varArg2 == null) {
            mText = String.format(fullText, varArg1, clickablePhrase)
        } else {
            mText = String.format(fullText, varArg1, varArg2, clickablePhrase)
        }

        val spannableText = SpannableString(mText)
        // indexOf takes the first match, so a varArg containing the phrase earlier in the text
        // would get the span instead.
        val startIdx = mText.indexOf(clickablePhrase)
        if (startIdx != -1) { // Ensure it's found to prevent potential runtime exceptions and crashes.
            try {
                val robotoRegularFontType = ResourcesCompat.getFont(context, R.font.wbmd_reg_roboto_regular)
                // The styled range stops one character before the phrase. For "Read Terms" with
                // the phrase at 5, the range is 0..4 and covers "Read". With the phrase at 0, the
                // range is empty.
                spannableText.setSpan(CustomTypefaceSpan("", robotoRegularFontType), 0, if (startIdx > 0) startIdx - 1 else startIdx, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } catch (e : Resources.NotFoundException) {
                Log.e("setClickablePhrase", "Resources.NotFoundException -> ${e.stackTrace}")
            }
            spannableText.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.wbmd_reg_text_color_dialog)), 0, if (startIdx > 0) startIdx - 1 else startIdx, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (shouldBoldPhrase) {
                try {
                    val robotoBoldFontType = ResourcesCompat.getFont(context, R.font.wbmd_reg_roboto_bold)
                    spannableText.setSpan(CustomTypefaceSpan("", robotoBoldFontType), startIdx, (startIdx + clickablePhrase.length), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                } catch (e : Resources.NotFoundException) {
                    Log.e("setClickablePhrase", "Resources.NotFoundException -> ${e.stackTrace}")
                }
            }

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    clickCallback.onClick(widget)
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Runs after super, so the underline and color here replace the default link
                    // styling.
                    ds.isUnderlineText = shouldUnderlinePhrase
                    ds.color = ContextCompat.getColor(context, R.color.wbmd_reg_checkbox_link_color)
                }
            }
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
            movementMethod = LinkMovementMethod.getInstance()
            spannableText.setSpan(clickableSpan, startIdx, (startIdx + clickablePhrase.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Set even when the phrase is not found, so the formatted text still shows, just without a
        // clickable span.
        text = spannableText
    }
}

/**
 * Show a custom snackbar.
 * */
fun Snackbar.customShow() {
    val view = this.view
    // Reaches into Material's own snackbar_text view, because Snackbar has no setter for text
    // color or max lines.
    val textView = view.findViewById(com.google.android.material.R.id.snackbar_text) as TextView
    textView.setTextColor(Color.WHITE)
    textView.maxLines = 3
    view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.wbmd_reg_snackbar_background))
    show()
}

fun Snackbar.customShowClose() {
    val view = this.view
    val textView = view.findViewById(com.google.android.material.R.id.snackbar_text) as TextView
    textView.setTextColor(Color.WHITE)
    textView.maxLines = 2

    val actionView = view.findViewById(com.google.android.material.R.id.snackbar_action) as TextView
    actionView.isAllCaps = false

    val closeButton = ImageView(this.context)
    closeButton.scaleType = ImageView.ScaleType.FIT_CENTER
    val layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    closeButton.setImageResource(R.drawable.white_close_x)
    closeButton.setColorFilter(ContextCompat.getColor(this.context, R.color.action_accent))
    (actionView.parent as ViewGroup).addView(closeButton, layoutParams)
    closeButton.setOnClickListener {
        dismiss()
    }

    view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.wbmd_reg_snackbar_background))
    show()
}

/**
 * Unified handling for the status bar color change.
 * */

fun Activity.changeStatusBarColor(@ColorRes statusBarColor: Int, isLightMode: Boolean? = null) {
    val window = this.window
    // statusBarColor only takes effect when the window draws the system bar backgrounds.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = ContextCompat.getColor(this, statusBarColor)

    // From API 30, the insets controller replaces systemUiVisibility. The mask changes only the
    // light-status-bar bit.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        window.insetsController?.setSystemBarsAppearance(
            if (isLightMode ?: isLightTheme(this)) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )
    } else {
        // This assignment replaces every other systemUiVisibility flag, not just the
        // light-status-bar one.
        window.decorView.systemUiVisibility =
            (if (isLightMode ?: isLightTheme(this)) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0)
    }
}

private fun isLightTheme(activity: Activity): Boolean {
    // UI_MODE_NIGHT_UNDEFINED is treated as not light.
    return (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO
}

/**
 * Utility function for displaying a label with an asterisk based on the presence of an '*' on the label.
 * @param label - The label on the form that may contain an '*' (depending on the app metadata).
 * @param labelToAppendAsterisk - This allows to append an asterisk to a modified string that is different from the input string.
 * */
fun TextView.setLabelWithAsteriskIfRequired(label: String, labelToAppendAsterisk: String? = null) {
    // A trailing '*' marks the field as required. It is swapped for a colored, bold asterisk, so
    // "Email*" shows as "Email" followed by the styled "*".
    if (label.endsWith('*')) {
        var asterisk = SpannableString("*")
        asterisk.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.wbmd_reg_asterisk
                )
            ), 0, asterisk.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        try {
            val robotoBoldFontType = ResourcesCompat.getFont(context, R.font.wbmd_reg_roboto_bold)
            asterisk.setSpan(
                CustomTypefaceSpan("", robotoBoldFontType),
                0,
                asterisk.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        } catch (e: Resources.NotFoundException) {
            Log.e("setClickablePhrase", "Resources.NotFoundException -> ${e.stackTrace}")
        }

        // A non-empty labelToAppendAsterisk replaces the label text entirely, but the asterisk is
        // still shown only when label ends with '*'.
        if (labelToAppendAsterisk != null && labelToAppendAsterisk.isNotEmpty()) {
            text = TextUtils.concat(labelToAppendAsterisk, asterisk)
        } else {
            text = TextUtils.concat(label.dropLast(1), asterisk)
        }
    } else {
        text = label
    }

}

fun Activity?.baseAuthenticationActivity() : BaseAuthenticationActivity? {
    // A null receiver also yields null.
    return if (this is BaseAuthenticationActivity) {
        this
    } else {
        null
    }
}

fun List<FieldsItem>.filterFieldsByTypes(types: List<String>): List<FieldsItem> {
    // Keeps the list order. An empty types list yields an empty result.
    return this.filter { it.type in types }
}

/**
 * Hides the soft keyboard shown for this view's window.
 * */
fun View.dismissKeyboard()  {
    ContextCompat.getSystemService(context, InputMethodManager::class.java)?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Walks up the parents to find the enclosing [TextInputLayout] (or uses the editText itself) and checks if the touch point lies within its boundaries.
 * If not, the keyboard is dismissed and focus moves to [focusParking].
 * @param ev - [MotionEvent] raw X and Y points relative to the upper left hand corner of the screen at the time of actions.
 * @param currentFocus - currently focused UI.
 * @param focusParking - moves focus to this UI element if necessary.
 * */
fun View.dismissKeyboardOnOutsideTouch(ev: MotionEvent, currentFocus: View?, focusParking: View) {
    if (this is EditText && currentFocus == this) {
        // Walks up until the parent is null and picks the nearest TextInputLayout, so touches on
        // its hint or icons count as inside.
        val target: View = generateSequence(this.parent) { it.parent }.filterIsInstance<TextInputLayout>().firstOrNull() ?: this
        val coordinates = intArrayOf(0, 0)

        target.getLocationOnScreen(coordinates)

        val targetBounds =
            Rect(coordinates[0], coordinates[1], coordinates[0] + target.width, coordinates[1] + target.height)

        // rawX and rawY are screen coordinates, which match getLocationOnScreen.
        if (targetBounds.contains(ev.rawX.toInt(), ev.rawY.toInt())) return

        dismissKeyboard()
        focusParking.apply {
            // Making the parking view focusable in touch mode lets requestFocus succeed, so the
            // EditText actually loses focus.
            isFocusableInTouchMode = true
            requestFocus()
        }
    }
}

/**
 * On the keyboard, enables the next IME button and routes the action to the next appropriate view.
 * If there is no next view or it cannot take focus, the keyboard simply dismisses.
 * */
fun EditText.setOnImeNextListener() {
    setOnEditorActionListener { textView, actionId, _ ->
        when(actionId) {
            EditorInfo.IME_ACTION_NEXT -> {
                val next = textView.focusSearch(View.FOCUS_DOWN)
                // Returns true even when the keyboard is dismissed, so the default IME handling
                // never runs.
                if (next == null || !next.requestFocus(View.FOCUS_DOWN)) textView.dismissKeyboard()
                true
            }
            else -> false
        }
    }
}

/**
 * Property form of setVisible: true shows the view, false hides it (GONE).
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("setVisibleValue") set(value) = setVisible(value)
