/*
 * Copies a PodcastShowRow's author and title into two text views. setPodcastShow and invalidateAll
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * and writes the text. There are no click listeners and no observed fields here.
 */
package com.welrafen.podcasts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrafen.podcasts.BR;
import com.welrafen.podcasts.R;

public class PodcastShowAllItemBindingImpl extends PodcastShowAllItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The image and arrow views, indices 3 and 4, are found by id and get no bound values.
        sViewsWithIds.put(R.id.show_all_image, 3);
        sViewsWithIds.put(R.id.right_arrow_icon, 4);
    }
    private long mDirtyFlags = -1L;

    public PodcastShowAllItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: root layout 0, title 1, publisher 2, image 3, arrow 4, matching the casts
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PodcastShowAllItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Only the three views that carry bindings have their tags reset.
        this.rootLayout.setTag(null);
        this.showAllPublisher.setTag(null);
        this.showAllTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 requests a full rebind. It is a plain assignment because either bit alone
                // passes the 0x3 mask used below.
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
        // Any id but BR.podcastShow returns false and leaves the binding unchanged.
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
            // Marks the show as changed. The notify and requestRebind below tell observers and
            // schedule executeBindings.
            mDirtyFlags |= 0x1L;
        }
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
        // Taking and clearing the flags under the lock means a change during this pass schedules
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String podcastShowAuthor = null;
        java.lang.String podcastShowTitle = null;
        com.welrafen.podcasts.database.PodcastShowRow podcastShow = mPodcastShow;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null show leaves author and title null, so both text views are given null
                // text.
                if (podcastShow != null) {
                    // read podcastShow.author
                    podcastShowAuthor = podcastShow.getAuthor();
                    // read podcastShow.title
                    podcastShowTitle = podcastShow.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.showAllPublisher, podcastShowAuthor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.showAllTitle, podcastShowTitle);
        }
    }
}
