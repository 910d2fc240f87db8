/*
 * Implements the registered-event binding. It maps the layout's twelve view slots, records which
 * bound variables changed in mDirtyFlags, and in executeBindings sets the title text and toggles
 * visibility of the content, loader and branding views. The two ObservableField<Boolean> variables
 * are registered as local fields 0 and 1. A set() on either one comes back through onFieldChange
 * and sets the same dirty bit as replacing the field. Setters and change callbacks only flag and
 * schedule. executeBindings snapshots and clears the flags under the same lock and recomputes only
 * the groups whose bits are set.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.beltenex.raltelor.live.explorelivevents.BR;
import com.beltenex.raltelor.live.explorelivevents.R;
import com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent;

public class FragmentRegisteredBindingImpl extends FragmentRegisteredBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 7–11 are views found by id. Slots 0–6 are the tagged views whose tags the
        // constructor clears.
        sViewsWithIds.put(R.id.eventView, 7);
        sViewsWithIds.put(R.id.closeIcon, 8);
        sViewsWithIds.put(R.id.registeredLabel, 9);
        sViewsWithIds.put(R.id.joinEventButton, 10);
        sViewsWithIds.put(R.id.addToCalendarLabel, 11);
    }

    /**
     * Bits: 0x1 shouldHideBranding, 0x2 displayLoader, 0x4 event, 0x10 full rebind. The context
     * has no bit.
     */
    private long mDirtyFlags = -1L;


    public FragmentRegisteredBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12
                , sIncludes, sViewsWithIds));
    }

    private FragmentRegisteredBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, one for each ObservableField tracked through updateRegistration.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[11]
                , (android.widget.ImageView) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (com.beltenex.raltelor.live.explorelivevents.ui.views.EventView) bindings[7]
                , (android.widget.Button) bindings[10]
                , (android.widget.ProgressBar) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[9]
        );
        this.content.setTag(null);
        this.date1.setTag(null);
        this.date2.setTag(null);
        this.eventTitle.setTag(null);
        this.loader.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.registeredIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings (0x14, 0x11, 0x12) contains 0x10, so this rewrites all
            // bound views.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Maps variable ids to the typed setters and returns false for unknown ids. The
        // ObservableField casts cannot check the Boolean type argument.
        boolean variableSet = true;
        if (BR.event == variableId) {
            setEvent((LiveEvent) variable);
        } else if (BR.context == variableId) {
            setContext((Context) variable);
        } else if (BR.shouldHideBranding == variableId) {
            setShouldHideBranding((ObservableField<Boolean>) variable);
        } else if (BR.displayLoader == variableId) {
            setDisplayLoader((ObservableField<Boolean>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEvent(@Nullable LiveEvent Event) {
        this.mEvent = Event;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.event);
        super.requestRebind();
    }

    @Override
    public void setContext(@Nullable Context Context) {
        // Only stores the context. executeBindings never reads it, so no flag is set and no rebind
        // is requested.
        this.mContext = Context;
    }

    @Override
    public void setShouldHideBranding(@Nullable ObservableField<Boolean> ShouldHideBranding) {
        // Registers this field in slot 0 before storing it, so later set() calls on it reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ShouldHideBranding);
        this.mShouldHideBranding = ShouldHideBranding;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.shouldHideBranding);
        super.requestRebind();
    }

    @Override
    public void setDisplayLoader(@Nullable ObservableField<Boolean> DisplayLoader) {
        // Same pattern as setShouldHideBranding, using slot 1 and bit 0x2.
        updateRegistration(1, DisplayLoader);
        this.mDisplayLoader = DisplayLoader;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.displayLoader);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 for shouldHideBranding, 1 for
        // displayLoader. Any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeShouldHideBranding((ObservableField<Boolean>) object, fieldId);
            case 1:
                return onChangeDisplayLoader((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeShouldHideBranding(ObservableField<Boolean> shouldHideBranding, int fieldId) {
        // ObservableField.set notifies with BR._all, so only that id sets the branding bit.
        // Returning true reports that the change needs a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDisplayLoader(ObservableField<Boolean> displayLoader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock, so a field change arriving mid-pass sets bits for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.beltenex.raltelor.live.explorelivevents.data.models.LiveEvent event = mEvent;
        androidx.databinding.ObservableField<java.lang.Boolean> shouldHideBranding = mShouldHideBranding;
        java.lang.Boolean shouldHideBrandingBoolean = null;
        androidx.databinding.ObservableField<java.lang.Boolean> displayLoader = mDisplayLoader;
        java.lang.Boolean displayLoaderBoolean = null;
        java.lang.String eventTitle = null;
        boolean safeUnboxShouldHideBranding = false;
        boolean safeUnboxDisplayLoader = false;
        int displayLoaderViewGONEViewVISIBLE = 0;
        int shouldHideBrandingViewGONEViewVISIBLE = 0;
        int displayLoaderViewVISIBLEViewGONE = 0;

        // The title is read only when the event bit or the full-rebind bit is set. A null event
        // leaves eventTitle null, so the text view is given null text.
        if ((dirtyFlags & 0x14L) != 0) {

            if (event != null) {
                // read event.title
                eventTitle = event.getTitle();
            }
        }
        // safeUnbox turns a null field or a null value into false, so a missing shouldHideBranding
        // shows the branding views. Example: a value of true gives View.GONE for date1, date2,
        // eventTitle and registeredIcon.
        if ((dirtyFlags & 0x11L) != 0) {

            if (shouldHideBranding != null) {
                // read shouldHideBranding.get()
                shouldHideBrandingBoolean = shouldHideBranding.get();
            }

            // read ViewDataBinding.safeUnbox(shouldHideBranding.get())
            safeUnboxShouldHideBranding = ViewDataBinding.safeUnbox(shouldHideBrandingBoolean);
            if ((dirtyFlags & 0x11L) != 0) {
                if (safeUnboxShouldHideBranding) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }

            // read ViewDataBinding.safeUnbox(shouldHideBranding.get()) ? View.GONE : View.VISIBLE
            shouldHideBrandingViewGONEViewVISIBLE = safeUnboxShouldHideBranding ? View.GONE : View.VISIBLE;
        }
        // Content and loader take opposite visibilities from one boolean. True gives loader
        // VISIBLE and content GONE; false or null gives the reverse. Exactly one of the two is
        // shown.
        if ((dirtyFlags & 0x12L) != 0) {

            if (displayLoader != null) {
                // read displayLoader.get()
                displayLoaderBoolean = displayLoader.get();
            }

            // read ViewDataBinding.safeUnbox(displayLoader.get())
            safeUnboxDisplayLoader = ViewDataBinding.safeUnbox(displayLoaderBoolean);
            if ((dirtyFlags & 0x12L) != 0) {
                if (safeUnboxDisplayLoader) {
                    dirtyFlags |= 0x440L;
                } else {
                    dirtyFlags |= 0x220L;
                }
            }

            // read ViewDataBinding.safeUnbox(displayLoader.get()) ? View.VISIBLE : View.GONE
            displayLoaderViewVISIBLEViewGONE = safeUnboxDisplayLoader ? View.VISIBLE : View.GONE;
            // read ViewDataBinding.safeUnbox(displayLoader.get()) ? View.GONE : View.VISIBLE
            displayLoaderViewGONEViewVISIBLE = safeUnboxDisplayLoader ? View.GONE : View.VISIBLE;
        }
        // Writes only when the loader bit or the full rebind was set, using the values computed
        // just above.
        if ((dirtyFlags & 0x12L) != 0) {

            this.content.setVisibility(displayLoaderViewGONEViewVISIBLE);
            this.loader.setVisibility(displayLoaderViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.date1.setVisibility(shouldHideBrandingViewGONEViewVISIBLE);
            this.date2.setVisibility(shouldHideBrandingViewGONEViewVISIBLE);
            // eventTitle is driven by two groups: its visibility follows shouldHideBranding and
            // its text follows the event. Each is written only when its own bit is set.
            this.eventTitle.setVisibility(shouldHideBrandingViewGONEViewVISIBLE);
            this.registeredIcon.setVisibility(shouldHideBrandingViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventTitle, eventTitle);
        }
    }
}
