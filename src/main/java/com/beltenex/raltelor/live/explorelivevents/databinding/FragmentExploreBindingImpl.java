/*
 * Binds the explore screen's views to an EventsViewModel and a StyleManager. The setters and the
 * two observable callbacks only set bits in the shared mDirtyFlags word and request a rebind.
 * executeBindings later takes a snapshot of that word, clears it, and updates only the views whose
 * inputs changed. Two ObservableBoolean values from the view model control whether the show-all
 * button and the progress bar are visible, and the style manager's colours and font restyle the
 * button, the scroll view and two text views. The methods shown read and write mDirtyFlags only
 * inside synchronized(this) blocks.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltenex.raltelor.live.explorelivevents.BR;
import com.beltenex.raltelor.live.explorelivevents.R;

public class FragmentExploreBindingImpl extends FragmentExploreBinding  {

    /**
     * Null, so mapBindings gets no table of included layouts; the view at slot 7 is bound on its
     * own in the constructor through LoaderViewBinding.bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array that mapBindings fills. This table lists
        // only slots 7 to 18, and the constructor's casts depend on these exact indices.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loader, 7);
        sViewsWithIds.put(R.id.actionBar, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.lyt_intro, 10);
        sViewsWithIds.put(R.id.title_background, 11);
        sViewsWithIds.put(R.id.lyt_anim, 12);
        sViewsWithIds.put(R.id.lyt_filters, 13);
        sViewsWithIds.put(R.id.divider, 14);
        sViewsWithIds.put(R.id.lyt_events_happening, 15);
        sViewsWithIds.put(R.id.vertical_events_view, 16);
        sViewsWithIds.put(R.id.rv_events, 17);
        sViewsWithIds.put(R.id.error, 18);
    }
    /**
     * The ConstraintLayout at slot 2 has no public field, so it is kept here only so that its
     * marker tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

    public FragmentExploreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 19, one more than the highest slot index, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentExploreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observable slots: slot 0 is showMoreItems and slot 1 is loader,
        // the same ids used by updateRegistration and onFieldChange. Slot 7 can be missing, in
        // which case the loader binding passed up is null.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[18]
            , bindings[7] != null ? LoaderViewBinding.bind((android.view.View) bindings[7]) : null
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[15]
            , (androidx.compose.ui.platform.ComposeView) bindings[13]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            );
        // Clears the marker tags that mapBindings used to find these views, which leaves each
        // view's tag free for other code.
        this.btShowAll.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.pbLoader.setTag(null);
        this.scrollView.setTag(null);
        this.tvDescription.setTag(null);
        this.tvEventsHappening.setTag(null);
        // Stores this binding on the root view, so a later bind call on the same root can find it.
        setRootTag(root);
        // Raises the full-refresh bit, so the first executeBindings runs every read and apply
        // branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 is part of every mask that executeBindings
                // tests (0x15, 0x16 and 0x18), so this bit alone selects all branches.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the input bits 0x1 to 0x10 are ever stored in the field; executeBindings works
            // on a local copy.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other variable id, which tells the caller that this layout has no
        // such variable.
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
    public void setEventsViewModel(@Nullable com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.EventsViewModel EventsViewModel) {
        this.mEventsViewModel = EventsViewModel;
        synchronized(this) {
            // 0x4 is part of both view-model masks, 0x15 and 0x16, so a new view model re-reads
            // both the button visibility and the loader visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.eventsViewModel);
        super.requestRebind();
    }
    @Override
    public void setStyleManager(@Nullable com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager StyleManager) {
        this.mStyleManager = StyleManager;
        synchronized(this) {
            // 0x8 is part of only mask 0x18, so a new style manager repaints colours and the font
            // without touching visibility.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.styleManager);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the ids passed to updateRegistration; any other id returns false,
        // and no rebind is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeEventsViewModelShowMoreItems((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeEventsViewModelLoader((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEventsViewModelShowMoreItems(androidx.databinding.ObservableBoolean EventsViewModelShowMoreItems, int fieldId) {
        // Only a whole-object change (BR._all, the id an ObservableBoolean reports from set) marks
        // the field dirty; the true result lets the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEventsViewModelLoader(androidx.databinding.ObservableBoolean EventsViewModelLoader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them under the lock, so a change that arrives
        // during this pass sets new bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int eventsViewModelShowMoreItemsViewVISIBLEViewGONE = 0;
        com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.EventsViewModel eventsViewModel = mEventsViewModel;
        com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager styleManager = mStyleManager;
        int colorsShowAllButtonTextColor = 0;
        int eventsViewModelLoaderViewVISIBLEViewGONE = 0;
        int colorsExploreViewBackground = 0;
        int colorsBigHeadingTextColor = 0;
        int stylesBoldFont = 0;
        int colorsBigTitleTextColor = 0;
        androidx.databinding.ObservableBoolean eventsViewModelShowMoreItems = null;
        com.beltenex.raltelor.live.explorelivevents.ui.common.ExploreColorsContainer colors = null;
        androidx.databinding.ObservableBoolean eventsViewModelLoader = null;
        boolean eventsViewModelLoaderGetViewVISIBLEViewGONE = false;
        boolean eventsViewModelShowMoreItemsGetViewVISIBLEViewGONE = false;
        com.beltenex.raltelor.live.explorelivevents.ui.common.ExploreFontsContainer fonts = null;

        // 0x17 is the union of 0x15 and 0x16, so both view-model branches are skipped when only
        // the style manager changed (0x8).
        if ((dirtyFlags & 0x17L) != 0) {


            // Example: when showMoreItems fires, the flags are 0x1. 0x1 & 0x15 is non-zero but 0x1
            // & 0x16 is zero, so only the button visibility is re-read.
            if ((dirtyFlags & 0x15L) != 0) {
                if (eventsViewModel != null) {
                    // read eventsViewModel.showMoreItems
                    eventsViewModelShowMoreItems = eventsViewModel.showMoreItems();
                }
                // Points listener slot 0 at whatever observable the current view model returns, or
                // at null when there is no view model.
                updateRegistration(0, eventsViewModelShowMoreItems);

                // A missing view model or observable leaves the flag false, which gives View.GONE.
                if(eventsViewModelShowMoreItems != null) {
                    eventsViewModelShowMoreItemsGetViewVISIBLEViewGONE = eventsViewModelShowMoreItems.get();
                }
                if((dirtyFlags & 0x15L) != 0) {
                    if(eventsViewModelShowMoreItemsGetViewVISIBLEViewGONE) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read eventsViewModel.showMoreItems.get() ? View.VISIBLE : View.GONE
                    eventsViewModelShowMoreItemsViewVISIBLEViewGONE = ((eventsViewModelShowMoreItemsGetViewVISIBLEViewGONE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Same pattern as above for loader, using listener slot 1; for example, loader true
            // gives View.VISIBLE for the progress bar.
            if ((dirtyFlags & 0x16L) != 0) {
                if (eventsViewModel != null) {
                    // read eventsViewModel.loader
                    eventsViewModelLoader = eventsViewModel.loader();
                }
                // Points listener slot 1 at the current view model's loader observable, or at null
                // when there is none.
                updateRegistration(1, eventsViewModelLoader);

                if(eventsViewModelLoader != null) {
                    eventsViewModelLoaderGetViewVISIBLEViewGONE = eventsViewModelLoader.get();
                }
                if((dirtyFlags & 0x16L) != 0) {
                    if(eventsViewModelLoaderGetViewVISIBLEViewGONE) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read eventsViewModel.loader.get() ? View.VISIBLE : View.GONE
                    eventsViewModelLoaderViewVISIBLEViewGONE = ((eventsViewModelLoaderGetViewVISIBLEViewGONE) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Runs when a style manager was set or on a full refresh. A null style manager or null
        // containers leave every colour and the font at 0, and those zeros are still applied
        // below.
        if ((dirtyFlags & 0x18L) != 0) {


                if (styleManager != null) {
                    // read styleManager.colors
                    colors = styleManager.getColors();
                    // read styleManager.fonts
                    fonts = styleManager.getFonts();
                }


                if (colors != null) {
                    // read styleManager.colors.exploreViewBackground
                    colorsExploreViewBackground = colors.getExploreViewBackground();
                    // read styleManager.colors.bigTitleTextColor
                    colorsBigTitleTextColor = colors.getBigTitleTextColor();
                    // read styleManager.colors.showAllButtonTextColor
                    colorsShowAllButtonTextColor = colors.getShowAllButtonTextColor();
                    // read styleManager.colors.bigHeadingTextColor
                    colorsBigHeadingTextColor = colors.getBigHeadingTextColor();
                }


                if (fonts != null) {
                    // read styleManager.fonts.boldFont
                    stylesBoldFont = fonts.getBoldFont();
                }
        }
        // The apply masks must equal the read masks: View.VISIBLE is 0, so applying an unread
        // local would wrongly show the button.
        if ((dirtyFlags & 0x15L) != 0) {

            this.btShowAll.setVisibility(eventsViewModelShowMoreItemsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Passes each colour int and the bold font int from the read stage to paintTextColor,
            // paintColor and setFont.
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.btShowAll, colorsShowAllButtonTextColor);
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintColor(this.scrollView, colorsExploreViewBackground);
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.setFont(this.tvDescription, stylesBoldFont);
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.tvDescription, colorsBigHeadingTextColor);
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.tvEventsHappening, colorsBigTitleTextColor);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // Runs under the same mask 0x16 as the loader read, so pbLoader gets a value computed
            // in this pass.
            this.pbLoader.setVisibility(eventsViewModelLoaderViewVISIBLEViewGONE);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
