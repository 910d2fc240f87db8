/*
 * Drives the label TextView of divider_item_podcast from the label and isLabelVisible values. Each
 * setter records its value, sets a bit in mDirtyFlags under the object lock, notifies listeners
 * and requests a rebind. Later, executeBindings takes and clears those bits and updates only the
 * view properties they touch: the text for label and the visibility for isLabelVisible. The
 * constructor calls invalidateAll, so the first pass writes both properties even if no setter has
 * run.
 */
package com.welrafen.podcasts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.BR;

public class DividerItemPodcastBindingImpl extends DividerItemPodcastBinding  {

    /**
     * No included layouts and no id-only views are registered, so mapBindings returns just the
     * tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * The root LinearLayout is held only so its binding tag can be cleared in the constructor.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DividerItemPodcastBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for two slots: index 0 receives the root LinearLayout and index 1 the
        // label TextView, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DividerItemPodcastBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        // Clears the tag used to find this view during mapping, so it is free once the binding
        // holds a direct reference.
        this.labelTextView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root view, so that a later bind on the same view can find
        // the binding that already exists.
        setRootTag(root);
        // Sets the all-views flag before any setter has run, so the first pass shows a null label
        // and hides the TextView rather than keeping the layout's own defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing because 0x4 is covered by both the 0x5 text mask and
                // the 0x6 visibility mask, so it already forces both updates.
                mDirtyFlags = 0x4L;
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
        // Returns false for ids this layout does not declare, so callers can tell that the
        // variable was ignored; a value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.label == variableId) {
            setLabel((String) variable);
        }
        else if (BR.isLabelVisible == variableId) {
            setIsLabelVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLabel(@Nullable String Label) {
        this.mLabel = Label;
        synchronized(this) {
            // Bit 0x1 is included only in the 0x5 mask, so changing the label refreshes the text
            // and leaves visibility alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.label);
        super.requestRebind();
    }
    public void setIsLabelVisible(@Nullable Boolean IsLabelVisible) {
        this.mIsLabelVisible = IsLabelVisible;
        synchronized(this) {
            // Bit 0x2 is included only in the 0x6 mask; for example, setIsLabelVisible(null) alone
            // gives flags 0x2, so the TextView is set to GONE and its text is not touched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isLabelVisible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound (localFieldCount is 0), so field-change callbacks never
        // cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the bits under the lock means a setter that runs after this point
        // sets a fresh bit and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String label = mLabel;
        java.lang.Boolean isLabelVisible = mIsLabelVisible;
        int isLabelVisibleViewVISIBLEViewGONE = 0;
        boolean isLabelVisibleSafeUnbox = false;

        // Runs when isLabelVisible changed or everything was invalidated; for example, flags 0x1
        // from setLabel alone skip this block.
        if ((dirtyFlags & 0x6L) != 0) {
            // read safeUnbox(isLabelVisible); null counts as false
            isLabelVisibleSafeUnbox = ViewDataBinding.safeUnbox(isLabelVisible);
            if ((dirtyFlags & 0x6L) != 0) {
                if (isLabelVisibleSafeUnbox) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            // read isLabelVisible.safeUnbox() ? View.VISIBLE : View.GONE
            isLabelVisibleViewVISIBLEViewGONE = ((isLabelVisibleSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x5 is the label bit plus the all-views bit; setLabel("News") gives flags 0x1, so
        // only this branch runs and only the text changes.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTextView, label);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.labelTextView.setVisibility(isLabelVisibleViewVISIBLEViewGONE);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x4 before
     * any pass reads it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): label
        flag 1 (0x2L): isLabelVisible
        flag 2 (0x4L): null
        flag 3 (0x8L): isLabelVisible.safeUnbox() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): isLabelVisible.safeUnbox() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
