/*
 * Binds podcast_show_item by looking up its image and title views and writing the row's title into
 * the title view. It does so whenever the show changes or everything is invalidated. Bit 0x1 marks
 * podcastShow and 0x2 is the invalidate-all bit. setPodcastShow sets its bit and requests a
 * rebind, and executeBindings takes and clears the mask under the lock before writing. The image
 * view is held but not written here.
 */
package com.welrafen.podcasts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.BR;
import com.welrafen.podcasts.R;

/**
 * Binds podcast_show_item in the form the data-binding compiler generates from it (the first commit lacks
 * this class).
 */
public class PodcastShowItemBindingImpl extends PodcastShowItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.show_image, 1);
        // Slot 1 is the ImageView and slot 2 the TextView, matching the casts in the private
        // constructor.
        sViewsWithIds.put(R.id.show_title, 2);
    }
    /**
     * All bits start set, so the binding is pending until invalidateAll sets the mask to 0x2.
     */
    private long mDirtyFlags = -1L;

    public PodcastShowItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots cover the highest index used, which is 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PodcastShowItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit above podcastShow's 0x1, so a full refresh passes the 0x3 test in
                // executeBindings without marking the variable itself.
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
        // Unknown ids return false, and a value that is not a PodcastShowRow fails the cast.
        if (BR.podcastShow == variableId) {
            setPodcastShow((com.welrafen.podcasts.database.PodcastShowRow) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPodcastShow(@Nullable com.welrafen.podcasts.database.PodcastShowRow PodcastShow) {
        this.mPodcastShow = PodcastShow;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property observers hear of the change first, and requestRebind then schedules
        // executeBindings to write the title.
        notifyPropertyChanged(BR.podcastShow);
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
            mDirtyFlags = 0;
        }
        // The field is copied to a local once, so the null check and getTitle use the same row.
        com.welrafen.podcasts.database.PodcastShowRow podcastShow = mPodcastShow;
        // For example, after only setPodcastShow the mask is 0x1, 0x1 & 0x3 = 0x1, and the title
        // is set. A null show writes null, which clears the text.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.showTitle, podcastShow != null ? podcastShow.getTitle() : null);
        }
    }
}
