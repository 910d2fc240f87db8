/*
 * An AppCompat text field whose text selection handles are tinted with a primary color. Every
 * constructor tints the handles with the default primary color. applySettings later retints them
 * with the configured primary color, sets the selection highlight to the light primary variant and
 * applies the regular font.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.viafoura.dorvolia.R;
import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFSettings;

/**
 * Custom EditText, needed for apply new style for text handles (The points, that appears on touch sequence)
 */

public class VFEditText extends AppCompatEditText {

    public VFEditText(Context context) {
        super(context);
        initializeView();
    }

    public VFEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public VFEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    private void initializeView() {
        setHandleColor(VFDefaultColors.getInstance().colorPrimaryDefault(null));
    }

    /**
     * Three separate drawables are loaded so that each handle slot (middle, left and right) gets
     * its own instance. SRC_IN keeps each icon's shape and alpha but replaces its pixels with the
     * given color. Calling this again, as applySettings does, replaces all three handles.
     */
    private void setHandleColor(int color) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_handle);
        Drawable drawable2 = ContextCompat.getDrawable(getContext(), R.drawable.icon_handle);
        Drawable drawable3 = ContextCompat.getDrawable(getContext(), R.drawable.icon_handle);

        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        drawable2.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        drawable3.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        setTextSelectHandle(drawable);
        setTextSelectHandleLeft(drawable2);
        setTextSelectHandleRight(drawable3);
    }

    public void applySettings(VFSettings settings) {
        setHighlightColor(settings.colors.colorPrimaryLight);
        setHandleColor(settings.colors.colorPrimary);
        setTypeface(settings.fonts.fontRegular);
    }
}
