/*
 * Binds one event card: the LiveEvent's text goes into the title, specialty, accreditation and
 * location views, and the StyleManager's colors paint the card, its inner layout and six text
 * views. Each setter stores its variable, sets its dirty bit under the object lock and requests a
 * rebind. executeBindings later takes and clears the bits and refreshes only the groups whose bits
 * are set. Bit 0x1 is liveEvent, 0x2 is styleManager, and 0x4 is set by invalidateAll so that the
 * first pass refreshes everything. No observable fields are watched, so changes inside a LiveEvent
 * appear only after setLiveEvent is called again.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltenex.raltelor.live.explorelivevents.BR;
import com.beltenex.raltelor.live.explorelivevents.R;

public class EventItemBindingImpl extends EventItemBinding {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no binding expressions, put into binding-array slots 8 to 11; the
     * constructor passes these slots to the superclass as the two icons and the date and location
     * layouts.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lyt_date, 8);
        sViewsWithIds.put(R.id.clock_icon, 9);
        sViewsWithIds.put(R.id.lyt_location, 10);
        sViewsWithIds.put(R.id.location_icon, 11);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public EventItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots are mapped, and the private constructor reads each slot from 0 to 11 by
        // position, so the slot numbers here and in sViewsWithIds must stay in step with those
        // casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private EventItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the superclass there are no observable local fields to register, which
        // matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Once the views have been located, their binding tags are cleared.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvAccreditation.setTag(null);
        this.tvEventDate.setTag(null);
        this.tvEventSpeakers.setTag(null);
        this.tvEventSpecialty.setTag(null);
        this.tvEventTitle.setTag(null);
        this.tvLocation.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills in text and colors even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x4 alone matches both the 0x5 and 0x6 masks, so it
                // forces a full refresh.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits from a setter whose rebind has not run
            // yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than these two return false and change nothing; a value of the wrong type
        // fails at the cast with a ClassCastException.
        if (BR.liveEvent == variableId) {
            setLiveEvent((com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent) variable);
        }
        else if (BR.styleManager == variableId) {
            setStyleManager((com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLiveEvent(@Nullable com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent liveEvent) {
        this.mLiveEvent = liveEvent;
        synchronized(this) {
            // ORed in, so a styleManager bit set earlier and not yet bound is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.liveEvent);
        super.requestRebind();
    }
    @Override
    public void setStyleManager(@Nullable com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager styleManager) {
        this.mStyleManager = styleManager;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.styleManager);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (the constructor passes 0), so there is never a field
        // change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so setters called while binding runs set fresh
            // bits for the next pass instead of having them wiped here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String liveEventTitle = null;
        com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent liveEvent = mLiveEvent;
        com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager styleManager = mStyleManager;
        java.lang.String liveEventSpecialty = null;

        // 0x5 means liveEvent changed or invalidateAll ran. Example: after only setStyleManager,
        // flags are 0x2, and 0x2 & 0x5 is 0, so the text is left alone.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null event leaves title and specialty null, and setText below writes those
                // nulls into the views.
                if (liveEvent != null) {
                    // read liveEvent.title
                    liveEventTitle = liveEvent.getTitle();
                    // read liveEvent.specialty
                    liveEventSpecialty = liveEvent.getSpecialty();
                }
        }
        int stylemanagerColorsEventTitleTextColor = 0;
        int stylemanagerColorsEventLocationTextColor = 0;
        int stylemanagerColorsEventItemBackgroundColor = 0;
        int stylemanagerColorsEventDateTextColor = 0;
        int stylemanagerColorsEventAccreditationTextColor = 0;
        int stylemanagerColorsEventSpecialtyTextColor = 0;
        int stylemanagerColorsEventSpeakersTextColor = 0;
        com.beltenex.raltelor.live.explorelivevents.ui.common.ExploreColorsContainer stylemanagerColors = null;

        // 0x6 means styleManager changed or invalidateAll ran; with flags 0x2 this gives 0x2, so
        // the colors are recomputed.
        if ((dirtyFlags & 0x6L) != 0) {



                if (styleManager != null) {
                    // read styleManager.colors
                    stylemanagerColors = styleManager.getColors();
                }


                // With a null StyleManager or null colors, every color stays 0 and is still passed
                // to the paint adapters below.
                if (stylemanagerColors != null) {
                    // read styleManager.colors.eventTitleTextColor
                    stylemanagerColorsEventTitleTextColor = stylemanagerColors.getEventTitleTextColor();
                    // read styleManager.colors.eventLocationTextColor
                    stylemanagerColorsEventLocationTextColor = stylemanagerColors.getEventLocationTextColor();
                    // read styleManager.colors.eventItemBackgroundColor
                    stylemanagerColorsEventItemBackgroundColor = stylemanagerColors.getEventItemBackgroundColor();
                    // read styleManager.colors.eventDateTextColor
                    stylemanagerColorsEventDateTextColor = stylemanagerColors.getEventDateTextColor();
                    // read styleManager.colors.eventSpecialtyTextColor
                    stylemanagerColorsEventSpecialtyTextColor = stylemanagerColors.getEventSpecialtyTextColor();
                    // read styleManager.colors.eventSpeakersTextColor
                    stylemanagerColorsEventSpeakersTextColor = stylemanagerColors.getEventSpeakersTextColor();
                    // read styleManager.colors.eventAccreditationTextColor
                    stylemanagerColorsEventAccreditationTextColor = stylemanagerColors.getEventAccreditationTextColor();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {


            // The same background color goes on both the card and its inner layout.
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintColor(this.mboundView0, stylemanagerColorsEventItemBackgroundColor);

            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintColor(this.mboundView1, stylemanagerColorsEventItemBackgroundColor);

            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.tvAccreditation, stylemanagerColorsEventAccreditationTextColor);


            // The date and speakers views only get colors here; this binding never sets their
            // text.
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.tvEventDate, stylemanagerColorsEventDateTextColor);



            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.tvEventSpeakers, stylemanagerColorsEventSpeakersTextColor);

            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.tvEventSpecialty, stylemanagerColorsEventSpecialtyTextColor);


            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.tvEventTitle, stylemanagerColorsEventTitleTextColor);


            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.tvLocation, stylemanagerColorsEventLocationTextColor);
        }
        if ((dirtyFlags & 0x5L) != 0) {


            // Accreditation and location get the whole event, possibly null, and their adapters
            // decide what text to show.
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.setAccreditation(this.tvAccreditation, liveEvent);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEventSpecialty, liveEventSpecialty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEventTitle, liveEventTitle);

            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.setLocationText(this.tvLocation, liveEvent);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): liveEvent
        flag 1 (0x2L): styleManager
        flag 2 (0x4L): null
    flag mapping end*/
}
