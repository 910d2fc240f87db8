/*
 * Binds the events screen: a StyleManager background value goes onto the coordinator layout and
 * the filters view, and the view model's loader flag shows or hides the progress bar. Setters and
 * the loader listener set dirty bits under the object lock and request a rebind. executeBindings
 * takes and clears the bits and refreshes only the matching groups. Bit 0x1 is a loader change,
 * 0x2 the view model, 0x4 the style manager and 0x8 invalidateAll. The loader is the one
 * observable watched, as local field 0, and it is re-registered on each visibility refresh so that
 * a new view model's loader takes the old one's place.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltenex.raltelor.live.explorelivevents.BR;
import com.beltenex.raltelor.live.explorelivevents.R;

public class FragmentEventsBindingImpl extends FragmentEventsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ids without binding expressions, mapped to slots 3 to 7; slots 0 to 2 hold the coordinator
     * layout, filters view and progress bar, whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionBar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.constraintView, 5);
        sViewsWithIds.put(R.id.rv_items, 6);
        sViewsWithIds.put(R.id.error, 7);
    }

    public FragmentEventsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentEventsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one local field slot, which holds the loader ObservableBoolean.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (com.beltenex.raltelor.live.explorelivevents.ui.views.DropDownFiltersView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.coordinatorLayout.setTag(null);
        this.filters.setTag(null);
        this.pbLoader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone matches both the 0xb and 0xc masks, so the next pass refreshes both
                // visibility and background.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.eventsViewModel == variableId) {
            setEventsViewModel((com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.EventsViewModel) variable);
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
    public void setEventsViewModel(@Nullable com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.EventsViewModel eventsViewModel) {
        this.mEventsViewModel = eventsViewModel;
        synchronized(this) {
            // Assigning a view model only marks it dirty; its loader is read and registered later,
            // in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.eventsViewModel);
        super.requestRebind();
    }
    @Override
    public void setStyleManager(@Nullable com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager styleManager) {
        this.mStyleManager = styleManager;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.styleManager);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the loader registered in executeBindings; any other id is
                // ignored.
                return onChangeEventsViewModelLoader((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEventsViewModelLoader(androidx.databinding.ObservableBoolean EventsViewModelLoader, int fieldId) {
        // Only a whole-object change marks the loader dirty and returns true; other property ids
        // return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so bits set while binding runs are kept for the
            // next pass.
            mDirtyFlags = 0;
        }
        int eventsViewModelLoaderAndroidViewViewGONEEventsViewModelLoaderViewVISIBLE = 0;
        com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.EventsViewModel eventsViewModel = mEventsViewModel;
        androidx.databinding.ObservableBoolean eventsViewModelLoader = null;
        com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager styleManager = mStyleManager;
        boolean eventsViewModelLoaderGet = false;
        int stylemanagerColorsExploreViewBackground = 0;
        com.beltenex.raltelor.live.explorelivevents.ui.common.ExploreColorsContainer stylemanagerColors = null;

        // 0xb means the loader changed, the view model changed or invalidateAll ran.
        if ((dirtyFlags & 0xbL) != 0) {


                if (eventsViewModel != null) {
                    // read eventsViewModel.loader
                    eventsViewModelLoader = eventsViewModel.loader();
                }
                // Registers the loader just read, or null when there is no view model, so that
                // later changes to this loader reach onFieldChange as field 0.
                updateRegistration(0, eventsViewModelLoader);


                // A null view model or loader leaves the flag false, which hides the progress bar.
                // Example: loader.get() true gives VISIBLE, and false gives GONE.
                if (eventsViewModelLoader != null) {
                    // read eventsViewModel.loader.get
                    eventsViewModelLoaderGet = eventsViewModelLoader.get();
                }
            if((dirtyFlags & 0xbL) != 0) {
                if(eventsViewModelLoaderGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read android.view.View.VISIBLE : android.view.View.GONE
                eventsViewModelLoaderAndroidViewViewGONEEventsViewModelLoaderViewVISIBLE = ((eventsViewModelLoaderGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // 0xc means the style manager changed or invalidateAll ran; a loader-only change (0x1)
        // skips this block.
        if ((dirtyFlags & 0xcL) != 0) {



                if (styleManager != null) {
                    // read styleManager.colors
                    stylemanagerColors = styleManager.getColors();
                }


                // With no style manager or no colors, the value stays 0.
                if (stylemanagerColors != null) {
                    // read styleManager.colors.exploreViewBackground
                    stylemanagerColorsExploreViewBackground = stylemanagerColors.getExploreViewBackground();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The color value is passed as a resource id, and a value of 0 removes the background.
            this.coordinatorLayout.setBackgroundResource(stylemanagerColorsExploreViewBackground);

            this.filters.setBackgroundResource(stylemanagerColorsExploreViewBackground);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Uses the same mask as the loader read, so a style-only change leaves visibility as
            // it was.
            this.pbLoader.setVisibility(eventsViewModelLoaderAndroidViewViewGONEEventsViewModelLoaderViewVISIBLE);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): eventsViewModel.loader
        flag 1 (0x2L): eventsViewModel
        flag 2 (0x4L): styleManager
        flag 3 (0x8L): null
        flag 4 (0x10L): eventsViewModel.loader.get() ? android.view.View.VISIBLE : android.view.View.GONE
        flag 5 (0x20L): eventsViewModel.loader.get() ? android.view.View.VISIBLE : android.view.View.GONE
    flag mapping end*/
}
