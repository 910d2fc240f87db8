/*
 * Binds one podcast episode row to the episode_item_podcast layout. It maps eleven views by id and
 * copies the episode's description, title and publish date into three TextViews. Two variables can
 * be set, the episode and a user id, either through their setters or through setVariable by BR id.
 * Each setter stores the value, raises its own dirty bit, notifies property listeners and requests
 * a rebind. executeBindings then reads and clears the bits and refreshes the texts only when the
 * episode bit or the invalidate-all bit is set; the user id is stored but feeds no view here.
 */
package com.welrafen.podcasts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.BR;
import com.welrafen.podcasts.R;

/**
 * Binds episode_item_podcast in the form the data-binding compiler generates from it (the first commit lacks
 * this class).
 */
public class EpisodeItemPodcastBindingImpl extends EpisodeItemPodcastBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 11 follow the order of the superclass constructor's parameters, from card
        // image to bookmark icon, so reordering ids here means reordering the casts below.
        sViewsWithIds.put(R.id.card_image, 1);
        sViewsWithIds.put(R.id.content_description, 2);
        sViewsWithIds.put(R.id.content_image, 3);
        sViewsWithIds.put(R.id.content_play, 4);
        sViewsWithIds.put(R.id.content_type, 5);
        sViewsWithIds.put(R.id.download_progress_bar, 6);
        sViewsWithIds.put(R.id.download_progress_layout, 7);
        sViewsWithIds.put(R.id.episode_download, 8);
        sViewsWithIds.put(R.id.episode_title, 9);
        sViewsWithIds.put(R.id.pub_day, 10);
        sViewsWithIds.put(R.id.save_bookmark, 11);
    }
    private long mDirtyFlags = -1L;

    public EpisodeItemPodcastBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots hold indexes 0 to 11. Index 0 is left unread by this class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private EpisodeItemPodcastBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            );
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is reserved for a full invalidation, above the episode bit 0x1 and the
                // user-id bit 0x2. Assigning it drops the initial -1.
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
        // Dispatches on the BR id. An id for neither variable leaves variableSet false, so the
        // caller learns that this layout does not use it.
        if (BR.podcastEpisode == variableId) {
            setPodcastEpisode((com.welrafen.podcasts.database.PodcastEpisodeRow) variable);
        }
        else if (BR.userId == variableId) {
            setUserId((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPodcastEpisode(@Nullable com.welrafen.podcasts.database.PodcastEpisodeRow PodcastEpisode) {
        this.mPodcastEpisode = PodcastEpisode;
        synchronized(this) {
            // Bit 0x1 marks the episode as changed. The value is stored before the flag is raised,
            // so the pass that sees the flag also sees the new row.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.podcastEpisode);
        super.requestRebind();
    }

    public void setUserId(@Nullable java.lang.String UserId) {
        this.mUserId = UserId;
        synchronized(this) {
            // Bit 0x2 marks the user id, but executeBindings masks with 0x5, which excludes this
            // bit. For example, setUserId alone leaves flags at 0x2, 0x2 & 0x5 is 0, and no view
            // changes.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.userId);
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
            // Clears all bits at once, so a pass consumes every pending change together.
            mDirtyFlags = 0;
        }
        // Reads the field once, so all three texts come from the same row even if
        // setPodcastEpisode runs during the pass.
        com.welrafen.podcasts.database.PodcastEpisodeRow podcastEpisode = mPodcastEpisode;
        // 0x5 combines the episode bit and the invalidate-all bit. After construction the flags
        // are 0x4, and 0x4 & 0x5 is nonzero, so the texts are set even before any episode arrives.
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null episode, each of the three TextViews receives null instead of a getter
            // result, so the views are never left showing text from an earlier row.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentDescription, podcastEpisode != null ? podcastEpisode.getDescription() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeTitle, podcastEpisode != null ? podcastEpisode.getTitle() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pubDay, podcastEpisode != null ? podcastEpisode.getPublishDate() : null);
        }
    }
}
