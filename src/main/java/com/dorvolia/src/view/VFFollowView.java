/*
 * A follow/following toggle whose holder gets a rounded, outlined rectangle and whose label
 * switches between two localized strings. setFollowButtonActive stores the state and rebuilds the
 * background. applySettings stores the settings and replays the stored state, so a state chosen
 * before the settings arrive is recolored afterward. Until then the label still changes, but no
 * stroke or text color is applied. Only the two-argument constructor inflates and caches the
 * children that these methods use.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.viafoura.dorvolia.R;
import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.local.VFDefaultColors;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.services.translations.StringKey;
import com.dorvolia.src.utils.AndroidUtils;

public class VFFollowView extends RelativeLayout {

    private RelativeLayout followHolder;
    private VFTextView followText;
    private VFLoadingView followLoading;

    /**
     * The current state is kept so applySettings can redraw it. Writing this public field directly
     * does not redraw anything.
     */
    public boolean isActive;
    /**
     * Null until applySettings runs. While it is null, setFollowButtonActive skips all coloring.
     */
    private VFSettings settings;

    public VFFollowView(Context context) {
        super(context);
    }

    public VFFollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.cview_follow, this, true);

        followText = view.findViewById(R.id.follow_text);
        followLoading = view.findViewById(R.id.follow_loading);
        followHolder = view.findViewById(R.id.follow_holder);
    }

    public VFFollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFollowButtonActive(boolean isActive) {
        this.isActive = isActive;

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        // The stroke widths below are cast to int, which truncates them to whole pixels, so a
        // fractional value such as 2.625 becomes 2.
        background.setCornerRadius(AndroidUtils.convertDpToPixel(4, getContext()));

        if (isActive) {
            followText.setText(DorvoLia.translationsService.getLocalizedString(StringKey.following));

            // The active state uses the primary color for both the label and the outline.
            if (settings != null) {
                followText.setTextColor(settings.colors.colorPrimary);
                background.setStroke((int) AndroidUtils.convertDpToPixel(1, getContext()), settings.colors.colorPrimary);
            }
        } else {
            // The inactive state uses the theme's secondary text color for both the label and the
            // outline.
            if (settings != null) {
                followText.setTextColor(VFDefaultColors.getInstance().colorText2Default(settings.colors.theme));
                background.setStroke((int) AndroidUtils.convertDpToPixel(1, getContext()),
                        VFDefaultColors.getInstance().colorText2Default(settings.colors.theme));
            }

            followText.setText(DorvoLia.translationsService.getLocalizedString(StringKey.follow));
        }

        followHolder.setBackground(background);
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            followLoading.setVisibility(VISIBLE);
            followText.setVisibility(GONE);
        } else {
            followLoading.setVisibility(GONE);
            followText.setVisibility(VISIBLE);
        }
    }

    public void setLoadingColor(int color) {
        // SRC_IN recolors the indicator's indeterminate drawable while keeping its shape.
        followLoading.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void applySettings(VFSettings settings) {
        this.settings = settings;
        followText.setTypeface(settings.fonts.fontMedium);
        // Replaying the stored state applies the new colors right away instead of waiting for the
        // next state change.
        setFollowButtonActive(isActive);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // The listener is set on both the container and the inner holder, so a tap on either fires
        // it.
        followHolder.setOnClickListener(l);
    }
}
