/*
 * Shows or hides the separator view of divider_line_item_podcast from a single Boolean. The setter
 * stores the value, sets bit 0x1 under the object lock, notifies listeners and requests a rebind.
 * executeBindings takes and clears the bits, and whenever the value bit or the all-views bit 0x2
 * is present it writes VISIBLE or GONE to listSeparator. Because the constructor invalidates
 * everything, the first pass hides the separator until a true value is set.
 */
package com.welrafen.podcasts.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.BR;

public class DividerLineItemPodcastBindingImpl extends DividerLineItemPodcastBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DividerLineItemPodcastBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests two slots: index 0 is the root LinearLayout and index 1 is the separator view
        // passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DividerLineItemPodcastBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            );
        // Clears the mapping tags on both views once they are held directly.
        this.listSeparator.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding so it can be found from the view later.
        setRootTag(root);
        // Ensures the first pass sets the separator's visibility, which is GONE when no value has
        // been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the all-views bit; it falls inside the 0x3 mask, so one pass updates
                // visibility even with no setter call.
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
        // Any other variable id is rejected with false; a non-Boolean value for this id throws at
        // the cast.
        if (BR.isSeparatorVisible == variableId) {
            setIsSeparatorVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsSeparatorVisible(@Nullable Boolean IsSeparatorVisible) {
        this.mIsSeparatorVisible = IsSeparatorVisible;
        synchronized(this) {
            // Marks the separator value dirty; repeated calls before a pass just leave the bit
            // set, and the pass reads the latest stored value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isSeparatorVisible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields bound, there is nothing to react to here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing under the lock lets a setter that runs during the pass schedule its
        // own rebind instead of having its bit wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSeparatorVisible = mIsSeparatorVisible;
        int isSeparatorVisibleViewVISIBLEViewGONE = 0;
        boolean isSeparatorVisibleSafeUnbox = false;

        // For example, setIsSeparatorVisible(true) gives flags 0x1, and 0x1 & 0x3 is nonzero, so
        // the value unboxes to true and the separator becomes VISIBLE; null or false gives GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            // read safeUnbox(isSeparatorVisible); null counts as false
            isSeparatorVisibleSafeUnbox = ViewDataBinding.safeUnbox(isSeparatorVisible);
            if ((dirtyFlags & 0x3L) != 0) {
                if (isSeparatorVisibleSafeUnbox) {
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
            // read isSeparatorVisible.safeUnbox() ? View.VISIBLE : View.GONE
            isSeparatorVisibleViewVISIBLEViewGONE = ((isSeparatorVisibleSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.listSeparator.setVisibility(isSeparatorVisibleViewVISIBLEViewGONE);
        }
    }
    /**
     * Replaced by 0x2 in the constructor before any pass reads it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isSeparatorVisible
        flag 1 (0x2L): null
        flag 2 (0x4L): isSeparatorVisible.safeUnbox() ? View.VISIBLE : View.GONE
        flag 3 (0x8L): isSeparatorVisible.safeUnbox() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
