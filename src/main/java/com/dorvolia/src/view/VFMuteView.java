/*
 * A mute/unmute action that shows an icon and a label, with a loading indicator that can replace
 * them. Every constructor inflates the layout, so the children exist whichever constructor runs.
 * applySettings records the theme and the primary color, passes the settings to the indicator and
 * replays the stored state. setMuteState then picks the icon, label and colors from that state.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.viafoura.dorvolia.R;
import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.model.local.VFTheme;
import com.dorvolia.src.services.translations.StringKey;

public class VFMuteView extends RelativeLayout {

    private VFImageView muteImage;
    private VFTextView muteText;
    private VFLoadingView muteLoading;

    /**
     * True shows the unmute icon and label in activeColor. False shows the mute icon and label in
     * the theme's primary text color.
     */
    public boolean isActive;
    /**
     * Stays 0, a fully transparent ARGB value, until applySettings assigns the primary color.
     */
    private int activeColor;

    /**
     * Passed as-is to colorText1Default, so it is null there until applySettings runs.
     */
    private VFTheme selectedTheme;

    public VFMuteView(Context context) {
        super(context);
        inflateLayout();
    }

    public VFMuteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public VFMuteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.cview_mute, this, true);
        muteText = relativeLayout.findViewById(R.id.mute_text);
        muteImage = relativeLayout.findViewById(R.id.mute_image);
        muteImage.adjustSizeForFontScale(20);
        muteLoading = relativeLayout.findViewById(R.id.mute_loading);
    }

    public void setMuteState(boolean isActive) {
        this.isActive = isActive;
        if (isActive) {
            muteImage.setImageResource(R.drawable.icon_unmute);
            muteText.setText(DorvoLia.translationsService.getLocalizedString(StringKey.unmuteAction));
            muteText.setTextColor(activeColor);
            muteImage.setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
        } else {
            muteImage.setImageResource(R.drawable.icon_mute);
            muteText.setTextColor(VFDefaultColors.getInstance().colorText1Default(selectedTheme));
            muteText.setText(DorvoLia.translationsService.getLocalizedString(StringKey.muteAction));
            muteImage.setColorFilter(VFDefaultColors.getInstance().colorText1Default(selectedTheme), PorterDuff.Mode.SRC_IN);
        }
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            muteLoading.setVisibility(View.VISIBLE);
            // The text and icon become INVISIBLE rather than GONE, so the view keeps its size
            // while the indicator shows. Hiding the indicator with GONE afterward restores the
            // original layout.
            muteText.setVisibility(View.INVISIBLE);
            muteImage.setVisibility(View.INVISIBLE);
        } else {
            muteLoading.setVisibility(View.GONE);
            muteText.setVisibility(View.VISIBLE);
            muteImage.setVisibility(View.VISIBLE);
        }
    }


    public void applySettings(VFSettings settings) {
        selectedTheme = settings.colors.theme;
        muteText.setTypeface(settings.fonts.fontMedium);
        activeColor = settings.colors.colorPrimary;

        muteLoading.applySettings(settings);

        // Replaying the stored state applies the new theme color and active color immediately.
        setMuteState(isActive);
    }
}
