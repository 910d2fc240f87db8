/*
 * Pushes a PodcastEpisodeRow and a user id into the episode details views. Setters store a value,
 * set a bit in mDirtyFlags and request a rebind. executeBindings then snapshots and clears those
 * bits under a lock and updates only the views whose inputs changed. Bits 0x1 and 0x2 track the
 * two variables, and 0x4 forces a full pass. Bits 0x8 to 0x40 live only in the local copy during
 * one pass; they record which side of each null check on the transcript and the contributors must
 * be evaluated.
 */
package com.welrafen.podcasts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welrafen.podcasts.BR;
import com.welrafen.podcasts.R;
import com.welrafen.podcasts.database.PodcastEpisodeContributor;
import com.welrafen.podcasts.database.PodcastEpisodeRow;
import com.welrafen.podcasts.util.PodcastBindingAdaptersKt;

import java.util.List;

public class FragmentEpisodeDetailsBindingImpl extends FragmentEpisodeDetailsBinding {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to fixed slots in the bindings array. Views with ids but no expressions
        // take slots 10 to 22, and slots 1 to 9 hold the views that expressions update.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_layout, 10);
        sViewsWithIds.put(R.id.barrier, 11);
        sViewsWithIds.put(R.id.download_layout, 12);
        sViewsWithIds.put(R.id.download_progress_layout, 13);
        sViewsWithIds.put(R.id.download_progress_bar, 14);
        sViewsWithIds.put(R.id.content_play, 15);
        sViewsWithIds.put(R.id.content_description, 16);
        sViewsWithIds.put(R.id.ad_layout, 17);
        sViewsWithIds.put(R.id.tvContributorsHeader, 18);
        sViewsWithIds.put(R.id.episodeContributors, 19);
        sViewsWithIds.put(R.id.tvTranscriptHeader, 20);
        sViewsWithIds.put(R.id.relatedEpisodes, 21);
        sViewsWithIds.put(R.id.progress_bar, 22);
    }
    /**
     * The root view sits in slot 0 and receives no expression values; it is kept so that its tag
     * can be cleared.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentEpisodeDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the size of the bindings array. It must exceed the highest slot number, 22, or the
        // views could not be placed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentEpisodeDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means there are no observable local fields, which is why onFieldChange has nothing
        // to handle.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ProgressBar) bindings[14]
            , (android.widget.RelativeLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ProgressBar) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[20]
            );
        // Slots 1 to 9 and the root were located by their tags; clearing the tags after lookup
        // leaves those views untagged.
        this.contentImage.setTag(null);
        this.episodeDownload.setTag(null);
        this.episodeTitle.setTag(null);
        this.llContributors.setTag(null);
        this.llTranscript.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.pubDay.setTag(null);
        this.saveBookmark.setTag(null);
        this.showLink.setTag(null);
        this.tvTranscript.setTag(null);
        // Records this binding on the root view so that a later bind of the same view can find it.
        setRootTag(root);
        // Ensures the first executeBindings pass fills every view, including the one-time corner
        // radius.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.userId == variableId) {
            setUserId((String) variable);
        }
        else if (BR.podcastEpisode == variableId) {
            setPodcastEpisode((PodcastEpisodeRow) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserId(@Nullable String UserId) {
        this.mUserId = UserId;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.userId);
        super.requestRebind();
    }
    @Override
    public void setPodcastEpisode(@Nullable PodcastEpisodeRow PodcastEpisode) {
        this.mPodcastEpisode = PodcastEpisode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.podcastEpisode);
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
        String userId = mUserId;
        PodcastEpisodeRow podcastEpisode = mPodcastEpisode;
        boolean podcastEpisodeIsDownloaded = false;
        String podcastEpisodeShowName = null;
        String podcastEpisodeImage = null;
        boolean podcastEpisodeIsSavedByUser = false;
        String podcastEpisodeTranscript = null;
        List<PodcastEpisodeContributor> podcastEpisodeContributors = null;
        String podcastEpisodeTitle = null;
        String podcastEpisodePublishDate = null;
        boolean podcastEpisodeTranscriptNotNull = false;
        boolean podcastEpisodeContributorsNotNull = false;
        boolean podcastEpisodeTranscriptNotEmpty = false;
        boolean podcastEpisodeContributorsNotEmpty = false;
        boolean contributorsVisible = false;
        boolean transcriptVisible = false;

        // Example: after only setUserId, dirtyFlags is 0x1. This check passes and the 0x6 check
        // fails, so only isSavedByUser is recomputed and only setSavedIcon runs.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                // With a null episode the locals keep their defaults: null strings and lists and
                // false booleans. The views are then blanked or hidden.
                if (podcastEpisode != null) {
                    podcastEpisodeImage = podcastEpisode.getImage();
                    podcastEpisodeTranscript = podcastEpisode.getTranscript();
                    podcastEpisodePublishDate = podcastEpisode.getPublishDate();
                    podcastEpisodeTitle = podcastEpisode.getTitle();
                    podcastEpisodeShowName = podcastEpisode.getShowName();
                    podcastEpisodeIsDownloaded = podcastEpisode.isDownloaded();
                    podcastEpisodeContributors = podcastEpisode.getContributors();
                }

                podcastEpisodeTranscriptNotNull = podcastEpisodeTranscript != null;
                podcastEpisodeContributorsNotNull = podcastEpisodeContributors != null;
                // mark which branch of each null check has to be evaluated
                if (podcastEpisodeTranscriptNotNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
                if (podcastEpisodeContributorsNotNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // This sits outside the 0x6 block because a change to either input alone (bit 0x1 or
            // 0x2) can alter the saved state.
            if (podcastEpisode != null) {
                podcastEpisodeIsSavedByUser = podcastEpisode.isSavedByUser(userId);
            }
        }
        // Example: a transcript of "" is not null, so 0x40 is set, isEmpty returns true, and the
        // not-empty flag becomes false, which hides llTranscript.
        if ((dirtyFlags & 0x40L) != 0) {
            podcastEpisodeTranscriptNotEmpty = !(podcastEpisodeTranscript != null ? podcastEpisodeTranscript.isEmpty() : false);
        }
        // Example: a list of 3 contributors sets 0x10, 3 > 0 gives true, and llContributors
        // becomes visible.
        if ((dirtyFlags & 0x10L) != 0) {
            podcastEpisodeContributorsNotEmpty = (podcastEpisodeContributors != null ? podcastEpisodeContributors.size() : 0) > 0;
        }
        // A null transcript or contributor list falls to false here, through the 0x20 or 0x8 path.
        if ((dirtyFlags & 0x6L) != 0) {
            contributorsVisible = podcastEpisodeContributorsNotNull ? podcastEpisodeContributorsNotEmpty : false;
            transcriptVisible = podcastEpisodeTranscriptNotNull ? podcastEpisodeTranscriptNotEmpty : false;
        }
        // Applied only on a full pass (bit 0x4), so the radius of 5 is set once and not again when
        // the variables change.
        if (((0x4L & dirtyFlags) != 0)) {
            PodcastBindingAdaptersKt.cornerRadius(this.contentImage, 5);
        }
        // All views that depend on the episode update together whenever the episode changes or a
        // full pass runs.
        if ((dirtyFlags & 0x6L) != 0) {
            PodcastBindingAdaptersKt.loadImageUrl(this.contentImage, podcastEpisodeImage);
            PodcastBindingAdaptersKt.setDownloadedIcon(this.episodeDownload, podcastEpisodeIsDownloaded);
            TextViewBindingAdapter.setText(this.episodeTitle, podcastEpisodeTitle);
            PodcastBindingAdaptersKt.setViewVisibility(this.llContributors, contributorsVisible);
            PodcastBindingAdaptersKt.setViewVisibility(this.llTranscript, transcriptVisible);
            TextViewBindingAdapter.setText(this.pubDay, podcastEpisodePublishDate);
            TextViewBindingAdapter.setText(this.showLink, podcastEpisodeShowName);
            PodcastBindingAdaptersKt.setHtmlText(this.tvTranscript, podcastEpisodeTranscript);
        }
        // Matches the 0x7 condition used for podcastEpisodeIsSavedByUser, so the icon is updated
        // whenever its input value was recomputed.
        if ((dirtyFlags & 0x7L) != 0) {
            PodcastBindingAdaptersKt.setSavedIcon(this.saveBookmark, podcastEpisodeIsSavedByUser);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: userId
        0x2L: podcastEpisode
        0x4L: null
        0x8L: podcastEpisode.contributors != null ? ... : false
        0x10L: podcastEpisode.contributors != null ? podcastEpisode.contributors.size() > 0 : ...
        0x20L: podcastEpisode.transcript != null ? ... : false
        0x40L: podcastEpisode.transcript != null ? !podcastEpisode.transcript.isEmpty() : ...
    flag mapping end*/
}
