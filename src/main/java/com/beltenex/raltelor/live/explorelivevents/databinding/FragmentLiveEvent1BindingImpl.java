/*
 * Implements the live-event detail binding: it places the layout's views into the fields of
 * FragmentLiveEvent1Binding and pushes the bound LiveEvent and the StyleManager colors into them.
 * Setting either variable sets a bit in mDirtyFlags and asks for a rebind. executeBindings later
 * takes a snapshot of those bits. When the style bit or the full-rebind bit is set, it reads the
 * StyleManager color container and paints text colors, backgrounds and the loader. The event bit
 * only refreshes the location text. Every read and write of the flags happens inside
 * synchronized(this), so setters and the binding pass work on one shared bitmask.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltenex.raltelor.live.explorelivevents.BR;
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent;
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager;

@SuppressWarnings("unchecked")
public class FragmentLiveEvent1BindingImpl extends FragmentLiveEvent1Binding {

    /**
     * There are no included layouts, so null is passed through to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Filled in the static block below; it lets views that have no binding expression still be
     * found by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    static {
        sIncludes = null;
        // View ids map to slots 10–24 of the bindings array. Slots 0–9 hold the views whose tags
        // the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.header, 10);
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.main, 11);
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.eventDateContainer, 12);
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.dateIcon, 13);
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.eventLocationContainer, 14);
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.locationIcon, 15);
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.specialtyContainer, 16);
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.specialtyIcon, 17);
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.divider1, 18);
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.learn_more, 19);
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.rvFaculty, 20);
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.divider2, 21);
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.footer, 22);
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.composeView, 23);
        sViewsWithIds.put(com.beltenex.raltelor.live.explorelivevents.R.id.eventView, 24);
    }

    /**
     * Bit 0x1 marks the event, 0x2 the StyleManager and 0x4 a full rebind. Starting at -1 (all
     * bits set) keeps everything pending until the constructor's invalidateAll replaces it with
     * 0x4.
     */
    private long mDirtyFlags = -1L;

    /**
     * Collects the 25 view slots from root, then delegates to the private constructor.
     */
    public FragmentLiveEvent1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private FragmentLiveEvent1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means this binding registers no observable objects, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
                , (androidx.compose.ui.platform.ComposeView) bindings[23]
                , (android.widget.ImageView) bindings[13]
                , (android.view.View) bindings[18]
                , (android.view.View) bindings[21]
                , (android.widget.TextView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (android.widget.TextView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (com.beltenex.raltelor.live.explorelivevents.ui.views.EventView) bindings[24]
                , (android.widget.TextView) bindings[8]
                , (androidx.compose.ui.platform.ComposeView) bindings[22]
                , (com.beltenex.raltelor.live.explorelivevents.ui.views.LiveEventHeader) bindings[10]
                , (androidx.compose.ui.platform.ComposeView) bindings[19]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.ImageView) bindings[15]
                , (androidx.core.widget.NestedScrollView) bindings[11]
                , (androidx.recyclerview.widget.RecyclerView) bindings[20]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
                , (android.widget.ImageView) bindings[17]
        );
        // Clears the tags these views carried, so they no longer hold the markers mapBindings
        // matched them by.
        this.eventDate.setTag(null);
        this.eventLocation.setTag(null);
        this.eventOverview.setTag(null);
        this.eventOverviewTitle.setTag(null);
        this.eventSpecialty.setTag(null);
        this.eventTitle.setTag(null);
        this.facultyTitle.setTag(null);
        this.loader.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Links the root view to this binding, then invalidateAll schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than OR-ing into them. Both masks checked in
            // executeBindings (0x6 and 0x5) contain 0x4, so every view is rewritten.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter or invalidateAll until the next executeBindings clears the
            // bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes the generic variable-id setter to the typed setters. Unknown ids return false and
        // change nothing. A value of the wrong type fails with ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.event == variableId) {
            setEvent((com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent) variable);
        } else if (BR.styleManager == variableId) {
            setStyleManager((com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEvent(@Nullable LiveEvent Event) {
        // Stores the event before flagging 0x1, so the scheduled pass sees the new value.
        // notifyPropertyChanged informs listeners on the event property, and requestRebind
        // schedules executeBindings.
        this.mEvent = Event;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }

    @Override
    public void setStyleManager(@Nullable StyleManager StyleManager) {
        // Same order as setEvent, but it sets bit 0x2, which reaches only the color block of
        // executeBindings.
        this.mStyleManager = StyleManager;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.styleManager);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A setter running during this pass
        // therefore sets fresh bits for the next pass instead of having them wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Works on local copies, so a setter that swaps a variable mid-pass does not mix old and
        // new values within this pass.
        com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent event = mEvent;
        com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager styleManager = mStyleManager;
        // These defaults stay 0 or null when the StyleManager or its color container is null. The
        // views are then painted with color 0.
        android.graphics.drawable.Drawable androidxDatabindingAdaptersConvertersConvertColorToDrawableStylesExploreViewBackground = null;
        int stylesEventTitleTextColor = 0;
        int stylesEventLocationTextColor = 0;
        int stylesEventItemBackgroundColor = 0;
        int stylesEventOverviewTextColor = 0;
        int stylesEventFacultyTextColor = 0;
        int stylesEventDateTextColor = 0;
        com.beltenex.raltelor.live.explorelivevents.ui.common.ExploreColorsContainer stylesColors = null;
        int stylesEventSpecialtyTextColor = 0;
        int stylesEventDescriptionTextColor = 0;
        int androidxDatabindingAdaptersConvertersConvertColorToDrawableStylesExploreViewBackgroundInt0 = 0;

        // 0x6 is the StyleManager bit or the full-rebind bit. Example: after setStyleManager alone
        // the flags are 0x2; 0x2 & 0x6 = 0x2, so the colors are reread, but 0x2 & 0x5 = 0, so the
        // location text is left as is.
        if ((dirtyFlags & 0x6L) != 0) {

            if (styleManager != null) {
                // read styleManager.colors
                stylesColors = styleManager.getColors();
            }

            // All nine color values come from this one container. Each is read only when it is
            // present.
            if (stylesColors != null) {
                // read styleManager.colors.getExploreViewBackground()
                androidxDatabindingAdaptersConvertersConvertColorToDrawableStylesExploreViewBackgroundInt0 = stylesColors.getExploreViewBackground();
                // read styleManager.colors.getEventTitleTextColor()
                stylesEventTitleTextColor = stylesColors.getEventTitleTextColor();
                // read styleManager.colors.getEventLocationTextColor()
                stylesEventLocationTextColor = stylesColors.getEventLocationTextColor();
                // read styleManager.colors.getEventItemBackgroundColor()
                stylesEventItemBackgroundColor = stylesColors.getEventItemBackgroundColor();
                // read styleManager.colors.getEventOverviewTextColor()
                stylesEventOverviewTextColor = stylesColors.getEventOverviewTextColor();
                // read styleManager.colors.getEventFacultyTextColor()
                stylesEventFacultyTextColor = stylesColors.getEventFacultyTextColor();
                // read styleManager.colors.getEventDateTextColor()
                stylesEventDateTextColor = stylesColors.getEventDateTextColor();
                // read styleManager.colors.getEventSpecialtyTextColor()
                stylesEventSpecialtyTextColor = stylesColors.getEventSpecialtyTextColor();
                // read styleManager.colors.getEventDescriptionTextColor()
                stylesEventDescriptionTextColor = stylesColors.getEventDescriptionTextColor();
            }

            // read Converters.convertColorToDrawable(styleManager.colors.getExploreViewBackground())
            androidxDatabindingAdaptersConvertersConvertColorToDrawableStylesExploreViewBackground = androidx.databinding.adapters.Converters.convertColorToDrawable(androidxDatabindingAdaptersConvertersConvertColorToDrawableStylesExploreViewBackgroundInt0);
        }
        // Uses the same mask as above, so views are written only in a pass that just computed the
        // values. A pass triggered by the event alone leaves the colors untouched.
        if ((dirtyFlags & 0x6L) != 0) {

            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.eventDate, stylesEventDateTextColor);
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.eventLocation, stylesEventLocationTextColor);
            // The overview body takes the description color, while the overview title takes the
            // overview color.
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.eventOverview, stylesEventDescriptionTextColor);
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.eventOverviewTitle, stylesEventOverviewTextColor);
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.eventSpecialty, stylesEventSpecialtyTextColor);
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.eventTitle, stylesEventTitleTextColor);
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.facultyTitle, stylesEventFacultyTextColor);
            // The loader is colored with the item background color through paintColor, not
            // paintTextColor.
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintColor(this.loader, stylesEventItemBackgroundColor);
            // The explore background value is used twice: as a converted drawable for the scroll
            // view here, and as a raw int for the inner ConstraintLayout on the next line.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, androidxDatabindingAdaptersConvertersConvertColorToDrawableStylesExploreViewBackground);
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintColor(this.mboundView1, androidxDatabindingAdaptersConvertersConvertColorToDrawableStylesExploreViewBackgroundInt0);
        }
        // 0x5 is the event bit or the full rebind. setLocationText receives the LiveEvent itself,
        // which may be null.
        if ((dirtyFlags & 0x5L) != 0) {

            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.setLocationText(this.eventLocation, event);
        }
    }
}
