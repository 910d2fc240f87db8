package com.welrafen.ads.utils.adstyle

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import com.welrafen.ads.manager.AdSettings

@Suppress("ImplicitNullableNothingType")
open class WBMDAdBaseStyle {
    /**
     * Gets the given attribute value as a color.
     *
     * @param attrColor Attribute to resolve.
     * @param typedValue TypedValue that will hold the given attribute value.
     * @param resolveRefs If True, any resources will be fully resolved to a final value type (such as a string).
     */
    protected fun Context.colorFromAttr(@AttrRes attrColor: Int,
                                        typedValue: TypedValue = TypedValue(),
                                        resolveRefs: Boolean = true) : Int {
        // Raw data, so this is an ARGB int only when the attribute resolves to a color value.
        return referenceFromAttr(attrColor, typedValue, resolveRefs).data
    }

    /**
     * Every lookup first forces the selected ad theme onto this context's theme. Its values
     * override the context's own, and the theme stays changed for later readers. If the attribute
     * is missing, typedValue is left as passed in, so a fresh one yields 0 for both data and
     * resourceId.
     */
    private fun Context.referenceFromAttr(@AttrRes attrRef: Int,
                                            typedValue: TypedValue,
                                            resolveRefs: Boolean): TypedValue
    {
        theme.applyStyle(AdSettings.shared.selectedTheme, true)
        theme.resolveAttribute(attrRef, typedValue, resolveRefs)
        return typedValue
    }

    /**
     * Gets the given attribute value as a reference res id.
     *
     * @param attrDimen Attribute to resolve.
     * @param typedValue TypedValue that will hold the given attribute value.
     * @param resolveRefs If True, any resources will be fully resolved to a final value type (such as a string).
     */
    protected fun Context.dimenFromAttr(@AttrRes attrDimen: Int,
                                        typedValue: TypedValue = TypedValue(),
                                        resolveRefs: Boolean = true) : Int {
        // Returns a resource id, not a pixel size; callers must still resolve it through
        // resources.
        return referenceFromAttr(attrDimen, typedValue, resolveRefs).resourceId
    }

    /**
     * Gets the given attribute value as a string.
     *
     * @param attrString Attribute to resolve.
     * @param typedValue TypedValue that will hold the given attribute value.
     * @param resolveRefs If True, any resources will be fully resolved to a final value type (such as a string).
     */
    protected fun Context.stringFromAttr(@AttrRes attrString: Int,
                                         typedValue: TypedValue = TypedValue(),
                                         resolveRefs: Boolean = true) : String {
        return referenceFromAttr(attrString, typedValue, resolveRefs).string.toString()
    }

    /**
     * Gets the given attribute value as a reference res id.
     *
     * @param attrFont Attribute to resolve.
     * @param typedValue TypedValue that will hold the given attribute value.
     * @param resolveRefs If True, any resources will be fully resolved to a final value type (such as a string).
     */
    protected fun Context.fontFromAttr(@AttrRes attrFont: Int,
                                       typedValue: TypedValue = TypedValue(),
                                       resolveRefs: Boolean = true) : Int {
        return referenceFromAttr(attrFont, typedValue, resolveRefs).resourceId
    }

    /**
     * Gets the given attribute value as raw data.
     *
     * @param attrSize Attribute to resolve.
     * @param typedValue TypedValue that will hold the given attribute value.
     * @param resolveRefs If True, any resources will be fully resolved to a final value type (such as a string).
     */
    protected fun Context.sizeFromAttr(@AttrRes attrSize: Int,
                                       typedValue: TypedValue = TypedValue(),
                                       resolveRefs: Boolean = true) : Int {
        // Packed complex data, not pixels; a dimension needs TypedValue.complexToDimension to
        // become a size.
        return referenceFromAttr(attrSize, typedValue, resolveRefs).data
    }

    /**
     * Gets the color for the given color resource id.
     *
     * @param colorResId Color resource id.
     */
    protected fun Context.colorFromId(@ColorRes colorResId: Int): Int {
        // With a null theme, theme attributes referenced inside the color resource are not
        // resolved.
        return ResourcesCompat.getColor(resources, colorResId, null)
    }

    /**
     * Gets the given attribute value as raw data.
     *
     * @param attrBoolean Attribute to resolve.
     * @param typedValue TypedValue that will hold the given attribute value.
     * @param resolveRefs If True, any resources will be fully resolved to a final value type (such as a string).
     */
    protected fun Context.booleanFromAttr(@AttrRes attrBoolean: Int,
                                          typedValue: TypedValue = TypedValue(),
                                          resolveRefs: Boolean = true) : Int {
        // An int rather than a Boolean; nonzero means true.
        return referenceFromAttr(attrBoolean, typedValue, resolveRefs).data
    }
}
