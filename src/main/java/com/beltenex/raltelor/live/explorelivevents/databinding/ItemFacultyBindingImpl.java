/*
 * Implements the faculty item binding by tracking pending work in a dirty-flag bitmask and
 * applying style colors to three text views when the runtime calls executeBindings. The
 * constructor maps views from the inflated tree, clears their binding tags and marks everything
 * dirty. setStyleManager, or setVariable with the styleManager ID, stores the manager, sets its
 * flag and requests a rebind. executeBindings then snapshots and clears the flags and repaints the
 * text colors.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltenex.raltelor.live.explorelivevents.BR;
import com.beltenex.raltelor.live.explorelivevents.R;

public class ItemFacultyBindingImpl extends ItemFacultyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Panelist is looked up by ID into slot 4 of the five-slot bindings array, while slots 0
        // to 3 are filled from binding tags in the layout.
        sViewsWithIds.put(R.id.panelist, 4);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemFacultyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns an array of 5 views indexed as the casts
        // below expect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemFacultyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            );
        // The tags were markers for mapBindings only, so they are cleared once each view is
        // captured.
        this.facultyName.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.md.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so the all-ones initial flag value is replaced by
        // 0x2 and a first full bind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the invalidate-all flag, and executeBindings tests it together with
                // the style manager bit through the 0x3 mask.
                mDirtyFlags = 0x2L;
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
        // Any ID other than styleManager leaves state untouched and returns false, telling the
        // caller the variable does not belong to this layout.
        if (BR.styleManager == variableId) {
            setStyleManager((com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStyleManager(@Nullable com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager StyleManager) {
        this.mStyleManager = StyleManager;
        synchronized(this) {
            // The flag is ORed so that a pending full invalidation is not lost; the lock matches
            // the one in executeBindings.
            mDirtyFlags |= 0x1L;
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
        synchronized(this) {
            // Reading and clearing under the lock means a setter that runs after this point sets
            // its bit again and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager styleManager = mStyleManager;
        int androidxDatabindingViewDataBindingSafeUnboxStyleManagerColorsFacultyNameTextColor = 0;
        com.beltenex.raltelor.live.explorelivevents.ui.common.ExploreColorsContainer colors = null;
        int androidxDatabindingViewDataBindingSafeUnboxStyleManagerColorsFacultyTitleTextColor = 0;
        int androidxDatabindingViewDataBindingSafeUnboxStyleManagerColorsFacultyPanelistTextColor = 0;

        // Either bit triggers the update, so both the initial bind and a style manager change
        // repaint all three views.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no style manager or no colors object, all three colors stay 0 and that 0 is
                // still passed to paintTextColor below.
                if (styleManager != null) {
                    // read StyleManager.colors
                    colors = styleManager.getColors();
                }


                if (colors != null) {
                    // read StyleManager.colors.facultyNameTextColor
                    androidxDatabindingViewDataBindingSafeUnboxStyleManagerColorsFacultyNameTextColor = colors.getFacultyNameTextColor();
                    // read StyleManager.colors.facultyTitleTextColor
                    androidxDatabindingViewDataBindingSafeUnboxStyleManagerColorsFacultyTitleTextColor = colors.getFacultyTitleTextColor();
                    // read StyleManager.colors.facultyPanelistTextColor
                    androidxDatabindingViewDataBindingSafeUnboxStyleManagerColorsFacultyPanelistTextColor = colors.getFacultyPanelistTextColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.facultyName, androidxDatabindingViewDataBindingSafeUnboxStyleManagerColorsFacultyNameTextColor);
            // mboundView3 takes the panelist color, and md takes the title color.
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.mboundView3, androidxDatabindingViewDataBindingSafeUnboxStyleManagerColorsFacultyPanelistTextColor);
            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintTextColor(this.md, androidxDatabindingViewDataBindingSafeUnboxStyleManagerColorsFacultyTitleTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): styleManager
        flag 1 (0x2L): null
    flag mapping end*/
}
