/*
 * Binds the nine views of podcast_show_details_w_ad and fills four of its text views from a
 * PodcastShowRow. setPodcastShow and setIsSubscribed each store their value, set a dirty bit and
 * request a rebind. executeBindings later takes those bits under the lock and writes the texts
 * only when the show bit or the invalidate-all bit is set. Bit 0x1 is podcastShow, 0x2 is
 * isSubscribed and 0x4 is invalidate-all.
 */
package com.welrafen.podcasts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.BR;
import com.welrafen.podcasts.R;

/**
 * Binds podcast_show_details_w_ad in the form the data-binding compiler generates from it (the first commit lacks
 * this class).
 */
public class PodcastShowDetailsWAdBindingImpl extends PodcastShowDetailsWAdBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ad_container_layout, 1);
        sViewsWithIds.put(R.id.btn_subscribe, 2);
        sViewsWithIds.put(R.id.gradient_bar, 3);
        sViewsWithIds.put(R.id.header_title, 4);
        sViewsWithIds.put(R.id.play_latest, 5);
        sViewsWithIds.put(R.id.podcast_show_author, 6);
        sViewsWithIds.put(R.id.podcast_show_description, 7);
        sViewsWithIds.put(R.id.podcast_show_image, 8);
        // Slots 1 to 9 must match the nine casts in the private constructor, in the same order.
        sViewsWithIds.put(R.id.podcast_show_title, 9);
    }
    /**
     * All bits start set, so the binding is pending before invalidateAll sets the mask to 0x4.
     */
    private long mDirtyFlags = -1L;

    public PodcastShowDetailsWAdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 10 slots so that slot 9, the show title, fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PodcastShowDetailsWAdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit above both variable bits, so a full refresh is marked without
                // flagging either variable; because 0x4 & 0x5 is nonzero, the texts are still
                // written.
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
        boolean variableSet = true;
        // Sends a generic variable id to its typed setter. A value of the wrong type fails the
        // cast with a ClassCastException, and an unknown id makes the method return false.
        if (BR.podcastShow == variableId) {
            setPodcastShow((com.welrafen.podcasts.database.PodcastShowRow) variable);
        }
        else if (BR.isSubscribed == variableId) {
            setIsSubscribed((java.lang.Boolean) variable);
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
        // Observers of the podcastShow property are told of the change, and requestRebind then
        // schedules executeBindings to apply it.
        notifyPropertyChanged(BR.podcastShow);
        super.requestRebind();
    }

    public void setIsSubscribed(@Nullable java.lang.Boolean IsSubscribed) {
        this.mIsSubscribed = IsSubscribed;
        synchronized(this) {
            // isSubscribed sets bit 0x2, which executeBindings does not test. Setting only this
            // variable gives 0x2 & 0x5 = 0, so no view changes.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isSubscribed);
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
        // Reading the field once into a local means all four texts come from the same row object.
        com.welrafen.podcasts.database.PodcastShowRow podcastShow = mPodcastShow;
        // 0x5 covers the podcastShow bit and the invalidate-all bit. For example, after only
        // setPodcastShow the mask is 0x1, 0x1 & 0x5 = 0x1, and all four texts are set.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null show writes null into each text view, which clears it. The title goes into
            // both headerTitle and podcastShowTitle.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerTitle, podcastShow != null ? podcastShow.getTitle() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.podcastShowAuthor, podcastShow != null ? podcastShow.getAuthor() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.podcastShowDescription, podcastShow != null ? podcastShow.getDescription() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.podcastShowTitle, podcastShow != null ? podcastShow.getTitle() : null);
        }
    }
}
