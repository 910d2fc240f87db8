/*
 * A label that shows a flag count in the warning color beside an icon. The two-argument
 * constructor inflates the layout, tints the icon and the text with the default warning color and
 * sets the default medium font. setFlags then writes the count. applySettings only swaps the font,
 * so the warning tint stays as set at construction.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.viafoura.dorvolia.R;
import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFDefaultFonts;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.services.translations.StringKey;

public class VFFlagsView extends LinearLayout {

    private RelativeLayout flagsHolder;
    private VFImageView flagsImage;
    private VFTextView flagsText;

    public VFFlagsView(Context context) {
        super(context);
    }

    public VFFlagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.cview_flags, this, true);

        flagsHolder = view.findViewById(R.id.flags_holder);
        flagsImage = view.findViewById(R.id.flags_icon);
        flagsImage.setColorFilter(VFDefaultColors.getInstance().colorWarningDefault(null), PorterDuff.Mode.SRC_IN);
        flagsImage.adjustSizeForFontScale(15);
        flagsText = view.findViewById(R.id.flags_text);
        flagsText.setTextColor(VFDefaultColors.getInstance().colorWarningDefault(null));
        flagsText.setTypeface(VFDefaultFonts.getInstance().fontMediumDefault);
    }

    public VFFlagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Exactly 1 selects the singular string, and any other value, including 0, selects the plural.
     * For example, 3 yields "3 " followed by the flags string, upper-cased as a whole. numOfFlags
     * is unboxed for the comparison, so null throws NullPointerException.
     */
    public void setFlags(Long numOfFlags) {
        if (numOfFlags == 1) {
            flagsText.setText((numOfFlags + " " + DorvoLia.translationsService.getLocalizedString(
                    StringKey.flagSingle)).toUpperCase());
        } else {
            flagsText.setText((numOfFlags + " " + DorvoLia.translationsService.getLocalizedString(
                    StringKey.flags)).toUpperCase());
        }
    }

    public void applySettings(VFSettings settings) {
        flagsText.setTypeface(settings.fonts.fontMedium);
    }
}
