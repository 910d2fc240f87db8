/*
 * Binds shows_scroll_list_podcast by looking up the shows RecyclerView and the PageIndicator by
 * id, and it accepts one variable, isLabelVisible. setIsLabelVisible stores the value, sets bit
 * 0x1 and requests a rebind, and 0x2 serves as the invalidate-all bit. executeBindings takes and
 * clears the mask under the lock but writes no view from it. The stored flag can still be read
 * back through getIsLabelVisible.
 */
package com.welrafen.podcasts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.BR;
import com.welrafen.podcasts.R;

/**
 * Binds shows_scroll_list_podcast in the form the data-binding compiler generates from it (the first commit lacks
 * this class).
 */
public class ShowsScrollListPodcastBindingImpl extends ShowsScrollListPodcastBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.podcast_shows_list, 1);
        // Slot 1 is the RecyclerView and slot 2 the PageIndicator, matching the casts in the
        // private constructor.
        sViewsWithIds.put(R.id.podcast_show_indicator, 2);
    }
    /**
     * Every bit starts set, so the binding is pending until invalidateAll reduces the mask to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ShowsScrollListPodcastBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 3 must exceed the highest slot used, which is 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShowsScrollListPodcastBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.welrafen.podcasts.ui.custom.PageIndicator) bindings[2]
            );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 sits above the variable's bit 0x1, so a full invalidation can be told apart
                // from a change to isLabelVisible.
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
        // Unknown ids return false, and a value that is not a Boolean fails the cast with a
        // ClassCastException.
        if (BR.isLabelVisible == variableId) {
            setIsLabelVisible((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsLabelVisible(@Nullable java.lang.Boolean IsLabelVisible) {
        this.mIsLabelVisible = IsLabelVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of isLabelVisible are notified, and requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(BR.isLabelVisible);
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
            dirtyFlags = mDirtyFlags;
            // Zeroing the mask under the lock ends the pending state. Whether bit 0x1 or 0x2 was
            // set, no view is changed.
            mDirtyFlags = 0;
        }
    }
}
