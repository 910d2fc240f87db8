/*
 * A rounded button built from an inflated layout: a background container that holds a text label
 * and a loading indicator. The two-argument constructor inflates the layout and caches the child
 * views, and every other method works on those cached children, so that constructor must have run
 * first. The fill is rebuilt on each setEnabled call from the stored primary color. applySettings
 * swaps that color and then replays the current enabled state, so the new color shows at once.
 * Click listeners go to the inner background rather than to this container.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viafoura.dorvolia.R;
import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFDefaultFonts;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.utils.AndroidUtils;

public class VFButton extends RelativeLayout {

    private RelativeLayout buttonBackground;
    private TextView buttonText;
    private VFLoadingView loadingView;

    /**
     * Fill color used while enabled. It starts as the default primary color and is replaced by
     * applySettings.
     */
    int colorPrimary;

    public VFButton(Context context) {
        super(context);
    }

    public VFButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.colorPrimary = VFDefaultColors.getInstance().colorPrimaryDefault(null);
        View view = inflater.inflate(R.layout.cview_button, this, true);

        buttonBackground = view.findViewById(R.id.button_background);
        buttonText = buttonBackground.findViewById(R.id.button_text);
        loadingView = buttonBackground.findViewById(R.id.button_loading);

        // The indicator color is fixed to white here, and applySettings does not change it.
        loadingView.setLoadingColor(Color.WHITE);

        buttonText.setTypeface(VFDefaultFonts.getInstance().fontMediumDefault);
    }

    public VFButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The label becomes INVISIBLE rather than GONE, so it keeps its space and the button keeps its
     * size while the indicator shows.
     */
    public void setLoading(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        buttonText.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
    }

    public void applySettings(VFSettings settings) {
        colorPrimary = settings.colors.colorPrimary;
        buttonText.setTypeface(settings.fonts.fontMedium);
        // Calling setEnabled with the current state rebuilds the background using the new
        // colorPrimary. Without this call the old color stays until the next enabled change.
        setEnabled(isEnabled());
    }

    public void setTextColor(int color) {
        buttonText.setTextColor(color);
    }

    public void setText(String text) {
        buttonText.setText(text);
        // The content description mirrors the label, so accessibility services read the same text.
        setContentDescription(text);
    }

    public void setSingleLineEllipsize() {
        buttonText.setSingleLine(true);
        buttonText.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // The listener is attached to the inner background, the visible tappable area. The
        // listener of this container itself is never set.
        buttonBackground.setOnClickListener(onClickListener);
    }

    public void setFullSize() {
        buttonBackground.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Clickability follows the enabled state. A disabled button therefore ignores taps on the
        // container as well as showing gray.
        super.setClickable(enabled);
        GradientDrawable background = new GradientDrawable();

        if (!enabled) {
            background.setColor(Color.GRAY);
        } else {
            background.setColor(colorPrimary);
        }

        background.setShape(GradientDrawable.RECTANGLE);
        // A new drawable is built on every call, with a 5dp corner radius converted to pixels
        // through the application context.
        background.setCornerRadius(AndroidUtils.convertDpToPixel(5, getContext().getApplicationContext()));

        buttonBackground.setBackground(background);
    }
}
