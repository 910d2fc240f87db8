/*
 * Concrete binding for the transcript layout with no binding variables. A static table gives each
 * of the three view ids a slot. The constructor fills a four-slot array by walking the root, with
 * slot 0 holding the root LinearLayout, and casts slots 3, 1 and 2 into the base class fields.
 * mDirtyFlags, guarded by synchronized blocks, is the shared state: invalidateAll marks it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * non-zero.
 */
package com.welrafen.podcasts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrafen.podcasts.R;

public class ActivityTranscriptBindingImpl extends ActivityTranscriptBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 3 go to the ids with ids, and slot 0 is left for the root, which is why
        // mapBindings is asked for 4 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_layout, 1);
        sViewsWithIds.put(R.id.transcript_container, 2);
        sViewsWithIds.put(R.id.podcast_player_container, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityTranscriptBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings searches root and returns the array that the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityTranscriptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes podcastPlayerContainer, slot 1 toolbarLayout and slot 2
        // transcriptContainer, matching the base constructor order, and 0 means no observed local
        // fields.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root so that a later bind on this view can find this binding.
        setRootTag(root);
        // Marks the binding dirty so that the first rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locks on this because mDirtyFlags is read and written from these methods on possibly
        // different threads.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, nothing triggers a rebind from here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to apply, so binding only clears the flags and
        // hasPendingBindings then returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so bindings count as pending until executeBindings first runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
