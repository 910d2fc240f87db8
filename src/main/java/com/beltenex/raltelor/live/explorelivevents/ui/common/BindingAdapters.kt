package com.beltenex.raltelor.live.explorelivevents.ui.common

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.FontRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.beltenex.raltelor.live.explorelivevents.R
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent

/**
 * Set drawable left icon with tint and corresponding drawable icon
 * @param event [LiveEvent] object to check location data
 * @param colorRes color that will be applied to drawable if necessary
 */
@BindingAdapter("iconLeft", "drawableTintColor")
internal fun TextView.setIconLeft(event: LiveEvent, @ColorRes colorRes: Int) {
  // Exact, case-sensitive match: "Online" gets the camera icon, null gets 0 (no left icon),
  // anything else the pin.
  val leftIcon = when {
    event.location == "Online" -> R.drawable.ic_camera
    event.location == null -> {
      0
    }
    else -> R.drawable.icon_pin
  }

  val color = ContextCompat.getColor(context, colorRes)

  // Tinting runs after this so compoundDrawables holds the icon just set.
  setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0)
  compoundDrawables.forEach {
    // SRC_IN keeps the icon's alpha shape and fills it entirely with the tint color.
    it?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
  }
}

/**
 * Set drawable left icon with tint and corresponding drawable icon
 * @param drawable drawable object that will be applied to left side of the text view
 */
@BindingAdapter("setCenterLeftDrawable")
internal fun TextView.setCenteredIconDrawable(drawable: Drawable) {
  // setCompoundDrawables uses bounds already on the drawables rather than intrinsic ones, so both
  // the wrapper and the inner drawable are bounded first.
  val modifiedDrawable = GravityCompoundDrawable(drawable)
  drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
  modifiedDrawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
  setCompoundDrawables(modifiedDrawable, null, null, null)
}

/**
 * Set checkbox tint
 * @param colorRes color of checkbox tint in checked state
 */
@BindingAdapter("checkboxTint")
internal fun CheckBox.setTint(@ColorRes colorRes: Int) {
  // The first matching state wins, so the empty catch-all set must stay last; colors pair with
  // states by index.
  val states = arrayOf(
    intArrayOf(android.R.attr.state_checked), // checked
    intArrayOf() // any other state
  )

  val colors = intArrayOf(
    ContextCompat.getColor(context, colorRes),
    ContextCompat.getColor(context, R.color.dark_grey)
  )

  CompoundButtonCompat.setButtonTintList(this, ColorStateList(states, colors))
}

/**
 * Set image by given drawable
 * @param drawable - drawable
 */
@BindingAdapter("errorImage")
internal fun ImageView.setErrorImage(drawable: Drawable?) {
  // A null drawable leaves the current image untouched.
  drawable?.also {
    Glide.with(this)
      .load(it)
      .into(this)
  }
}

/**
 * Set image by given drawable resource id
 * @param resId - drawable resource id
 */
@BindingAdapter("errorImage")
internal fun ImageView.setErrorImage(resId: Int?) {
  val errorImage = ContextCompat.getDrawable(context, resId!!)
  errorImage?.also {
    Glide.with(this)
      .load(it)
      .into(this)
  }
}

/**
 * Apply specified [android.graphics.drawable.ColorDrawable] color resource to [View.setBackgroundColor]
 * In case of error -> set to colorPrimary
 * @param resId - color resource
 */
@BindingAdapter("backgroundResource")
internal fun View.paintColor(@ColorRes resId: Int) {
  // An unknown color id makes getColor throw, and colorPrimary is shown instead.
  try {
    setBackgroundColor(ContextCompat.getColor(context, resId))
  } catch (e: Exception) {
    setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
  }
}

/**
 * Apply specified color resource to TextView
 * @param resId - color resource
 */
@BindingAdapter("textColorResource")
internal fun TextView.paintTextColor(@ColorRes resId: Int) {
  // An unknown color id falls back to the shades color.
  try {
    setTextColor(ContextCompat.getColor(context, resId))
  } catch (e: Exception) {
    setTextColor(ContextCompat.getColor(context, R.color.shades))
  }
}

/**
 * Apply specified font family resource to TextView
 * @param resId - font family resource
 */
@BindingAdapter("font")
fun TextView.setFont(@FontRes resId: Int) {
  // If the font cannot be loaded, Roboto is used, keeping the current bold or italic style.
  try {
    typeface = ResourcesCompat.getFont(context, resId)
  } catch (e: Exception) {
    typeface = Typeface.create("Roboto", typeface.style)
  }
}

/**
 * Set event location
 * @param event - event whose location is shown
 */
@BindingAdapter("locationText")
internal fun TextView.setLocationText(event: LiveEvent?) {
  // Lines are joined in order: locationName, addressLine3, addressLine1, then location. Null or
  // empty fields are skipped, and a null event leaves the text unchanged.
  val builder = StringBuilder()
  event?.also { nonNullEvent ->
    if (!nonNullEvent.locationName.isNullOrEmpty()) {
      builder.append(nonNullEvent.locationName).append("\n")
    }

    if (!nonNullEvent.addressLine3.isNullOrEmpty()) {
      builder.append(nonNullEvent.addressLine3).append("\n")
    }

    if (!nonNullEvent.addressLine1.isNullOrEmpty()) {
      builder.append(nonNullEvent.addressLine1).append("\n")
    }

    nonNullEvent.location?.let { builder.append(it) }

    text = builder.toString()
  }
}

/**
 * Apply specified font family resource to EditText
 * @param resId - font family resource
 */
@BindingAdapter("font")
internal fun EditText.setFont(@FontRes resId: Int) {
  try {
    typeface = ResourcesCompat.getFont(context, resId)
  } catch (e: Exception) {
    typeface = Typeface.create("Roboto", typeface.style)
  }
}

/**
 * Apply specified font family resource to Button
 * @param resId - font family resource
 */
@BindingAdapter("font")
internal fun Button.setFont(@FontRes resId: Int) {
  try {
    typeface = ResourcesCompat.getFont(context, resId)
  } catch (e: Exception) {
    typeface = Typeface.create("Roboto", typeface.style)
  }
}

/**
 * Set event accreditation text
 * @param event - event whose accreditation is shown
 */
@BindingAdapter("accreditation")
internal fun TextView.setAccreditation(event: LiveEvent) {
  // "MNG" events always show the industry label, whatever isAccredited says.
  if (event.eventSource == "MNG") {
    visibility = View.VISIBLE
    text = this.resources.getString(R.string.information_from_industry)
  } else {
    visibility = if (event.isAccredited) View.VISIBLE else View.GONE
    text = this.resources.getString(R.string.accredited_label)
  }
}
