/*
 * Binds fragment_filter_selection to a StyleManager and paints the root coordinator layout with
 * the style manager's explore background colour. Setting the style manager raises bit 0x1 and
 * invalidateAll raises bit 0x2. executeBindings takes a snapshot of these bits, clears them, and
 * repaints when either bit is set. Because this binding registers no observables, only those two
 * calls schedule work.
 */
package com.beltenex.raltelor.live.explorelivevents.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltenex.raltelor.live.explorelivevents.BR;
import com.beltenex.raltelor.live.explorelivevents.R;

public class FragmentFilterSelectionBindingImpl extends FragmentFilterSelectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The ComposeView is found by id and placed at slot 1; the constructor casts slot 0 as the
        // root CoordinatorLayout.
        sViewsWithIds.put(R.id.composeView, 1);
    }

    public FragmentFilterSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 2, one for each of the slots 0 and 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentFilterSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.compose.ui.platform.ComposeView) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            );
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone satisfies mask 0x3 in executeBindings, so a full refresh repaints
                // the background.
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
        // Returns false for any other variable id, because the style manager is this layout's only
        // variable.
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
            // Bit 0x1 is within mask 0x3, so the next pass repaints the background.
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
            // Takes a snapshot and clears under the lock, so a setter call made during this pass
            // sets a new bit and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager styleManager = mStyleManager;
        int colorsExploreViewBackground = 0;
        com.beltenex.raltelor.live.explorelivevents.ui.common.ExploreColorsContainer colors = null;

        // Example: a null style manager leaves colors null, so paintColor still receives 0 for the
        // coordinator layout.
        if ((dirtyFlags & 0x3L) != 0) {


                if (styleManager != null) {
                    // read styleManager.colors
                    colors = styleManager.getColors();
                }


                if (colors != null) {
                    // read styleManager.colors.exploreViewBackground
                    colorsExploreViewBackground = colors.getExploreViewBackground();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.beltenex.raltelor.live.explorelivevents.ui.common.BindingAdaptersKt.paintColor(this.coordinatorLayout, colorsExploreViewBackground);
        }
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
