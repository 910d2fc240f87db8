/*
 * Fills an episode list row. The title, publish date text and downloaded icon come from the
 * episode alone, while the bookmark icon depends on the episode and the user id together. Each
 * setter ORs its own dirty bit and requests a rebind. `executeBindings` takes the bits and tests
 * separate masks, so a change to the user id alone reapplies only the bookmark icon. The five
 * views listed in `sViewsWithIds` get slots but no bound values.
 */
package com.welrafen.podcasts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.BR;
import com.welrafen.podcasts.R;

public class PodcastEpisodeItemBindingImpl extends PodcastEpisodeItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 5 to 9 are views reached only by id; slots 1 to 4 are the bound title, date,
        // download icon and bookmark, and slot 0 is the root.
        sViewsWithIds.put(R.id.content_layout, 5);
        sViewsWithIds.put(R.id.content_play, 6);
        sViewsWithIds.put(R.id.download_layout, 7);
        sViewsWithIds.put(R.id.download_progress_layout, 8);
        sViewsWithIds.put(R.id.download_progress_bar, 9);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PodcastEpisodeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots are needed, one for the root plus nine child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PodcastEpisodeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's order rather than slot order; for
        // example, the progress bar is slot 9 but is passed before its layout in slot 8.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            );
        this.episodeDownload.setTag(null);
        this.episodePublishDateAndDuration.setTag(null);
        this.episodeTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.saveBookmark.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit `0x4` is the refresh-everything bit; it falls inside both the `0x5` and
                // `0x7` masks, so every view is rewritten on the next pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is pending, including the all-ones value the field
            // starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Two variable ids are recognised; any other id returns false.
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

    @Override
    public void setPodcastEpisode(@Nullable com.welrafen.podcasts.database.PodcastEpisodeRow PodcastEpisode) {
        this.mPodcastEpisode = PodcastEpisode;
        synchronized(this) {
            // Bit `0x1` marks the episode; it triggers both the text and icon updates because it
            // is in both masks.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.podcastEpisode);
        super.requestRebind();
    }
    @Override
    public void setUserId(@Nullable java.lang.String UserId) {
        this.mUserId = UserId;
        synchronized(this) {
            // Bit `0x2` marks the user id; it is only in the `0x7` mask, so it refreshes just the
            // bookmark icon.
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
            // Taking and clearing the bits under the lock means a setter that runs mid-pass queues
            // its change for the next pass instead of losing it.
            mDirtyFlags = 0;
        }
        boolean podcastEpisodeIsDownloaded = false;
        java.lang.String podcastEpisodeTitle = null;
        java.lang.String podcastEpisodePublishDate = null;
        com.welrafen.podcasts.database.PodcastEpisodeRow podcastEpisode = mPodcastEpisode;
        java.lang.String userId = mUserId;
        boolean podcastEpisodeIsSavedByUser = false;

        if ((dirtyFlags & 0x7L) != 0) {


            // Mask `0x5` is the episode bit plus the refresh bit; a change to the user id alone
            // skips reading the title, date and downloaded state.
            if ((dirtyFlags & 0x5L) != 0) {

                if (podcastEpisode != null) {
                    // read podcastEpisode.title
                    podcastEpisodeTitle = podcastEpisode.getTitle();
                    // read podcastEpisode.isDownloaded()
                    podcastEpisodeIsDownloaded = podcastEpisode.isDownloaded();
                    // read podcastEpisode.publishDate
                    podcastEpisodePublishDate = podcastEpisode.getPublishDate();
                }
            }
                // The saved state is recomputed on any dirty bit because it depends on both
                // variables; with a null episode it stays false, while a null user id is still
                // passed to `isSavedByUser`.
                if (podcastEpisode != null) {
                    // read podcastEpisode.isSavedByUser(userId)
                    podcastEpisodeIsSavedByUser = podcastEpisode.isSavedByUser(userId);
                }
        }
        // Example: after only `setUserId`, the flags are `0x2`; `0x2 & 0x5` is 0, so these three
        // views are left as they are, while `0x2 & 0x7` is nonzero, so the bookmark icon below is
        // reapplied.
        if ((dirtyFlags & 0x5L) != 0) {

            com.welrafen.podcasts.util.PodcastBindingAdaptersKt.setDownloadedIcon(this.episodeDownload, podcastEpisodeIsDownloaded);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodePublishDateAndDuration, podcastEpisodePublishDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeTitle, podcastEpisodeTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // `setSavedIcon` receives false whenever the episode is null, so a cleared row shows
            // the unsaved state.
            com.welrafen.podcasts.util.PodcastBindingAdaptersKt.setSavedIcon(this.saveBookmark, podcastEpisodeIsSavedByUser);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): podcastEpisode
        flag 1 (0x2L): userId
        flag 2 (0x4L): null
    flag mapping end*/
}
