/*
 * Binds one topic filter to its row: the topic's title is set on the label, and the tick is shown
 * only when the topic is selected. `setPodcastFilter` ORs a dirty bit and requests a rebind.
 * `executeBindings` takes and clears the bits under the lock, reads `selected` and `title` once,
 * and applies the text and the visibility. The constructor calls `invalidateAll` so a fresh row is
 * rendered once before any topic is set.
 */
package com.welrafen.podcasts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.BR;

public class PodcastFilterByTopicsItemBindingImpl extends PodcastFilterByTopicsItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is reached by id alone; all three slots are filled from views that carry bound
        // values or are the root.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.TextView mboundView1;

    public PodcastFilterByTopicsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 the title label, and 2 the tick image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PodcastFilterByTopicsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.rootLayout.setTag(null);
        this.tick.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit `0x2` is the refresh-everything bit and falls inside the `0x3` mask used
                // below.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero bit, including the all-ones initial value, means a rebind is owed.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the filter id is recognised; any other id returns false.
        if (BR.podcastFilter == variableId) {
            setPodcastFilter((com.welrafen.podcasts.modelpojo.PodcastFilterTopic) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPodcastFilter(@Nullable com.welrafen.podcasts.modelpojo.PodcastFilterTopic PodcastFilter) {
        this.mPodcastFilter = PodcastFilter;
        synchronized(this) {
            // OR-ing keeps bits already pending, such as the refresh bit from the constructor.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.podcastFilter);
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
            // Taking and clearing the bits in one locked step lets a concurrent `setPodcastFilter`
            // queue its bit for the next pass.
            mDirtyFlags = 0;
        }
        com.welrafen.podcasts.modelpojo.PodcastFilterTopic podcastFilter = mPodcastFilter;
        java.lang.String podcastFilterTitle = null;
        int podcastFilterSelectedAndroidViewVisibleGo = 0;
        boolean podcastFilterSelected = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null topic, `selected` stays false and `title` stays null, so the tick
                // ends up `GONE` and the label gets null text.
                if (podcastFilter != null) {
                    // read podcastFilter.selected
                    podcastFilterSelected = podcastFilter.isSelected();
                    // read podcastFilter.title
                    podcastFilterTitle = podcastFilter.getTitle();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(podcastFilterSelected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read podcastFilter.selected ? View.VISIBLE : View.GONE
                podcastFilterSelectedAndroidViewVisibleGo = ((podcastFilterSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: a topic with `selected` true gives `View.VISIBLE` for the tick, and `selected`
        // false gives `View.GONE`, which frees the tick's space in the layout.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, podcastFilterTitle);
            this.tick.setVisibility(podcastFilterSelectedAndroidViewVisibleGo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): podcastFilter
        flag 1 (0x2L): null
        flag 2 (0x4L): podcastFilter.selected ? View.VISIBLE : View.GONE
        flag 3 (0x8L): podcastFilter.selected ? View.VISIBLE : View.GONE
    flag mapping end*/
}
