/*
 * Binds one episode contributor record to a list row: the contributor's display name and
 * description go into two text views through the `setHtmlText` adapter, and the profile image view
 * is only looked up by id. Setting the contributor ORs a dirty bit into `mDirtyFlags` and requests
 * a rebind. `executeBindings` later takes and clears those bits under the object lock, reads the
 * contributor's two fields once and applies them. The constructor calls `invalidateAll`, so the
 * views are refreshed for whatever contributor (possibly null) is current.
 */
package com.welrafen.podcasts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.BR;
import com.welrafen.podcasts.R;

public class PodcastEpisodeDetailContributorItemBindingImpl extends PodcastEpisodeDetailContributorItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The profile image is recorded under binding slot 3 so `mapBindings` can find it by id;
        // it has a view reference but no bound expression.
        sViewsWithIds.put(R.id.ivProfile, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PodcastEpisodeDetailContributorItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // `mapBindings` walks the root view into an array of 4 slots: 0 is the root
        // `LinearLayout`, 1 and 2 are the title and description text views, and 3 is the profile
        // image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PodcastEpisodeDetailContributorItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed here is the count of observed local fields, so `onFieldChange` never has a
        // field to report.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The bound views have their tags reset to null once they have been mapped into slots, so
        // the tags are not left on the views.
        this.mboundView0.setTag(null);
        this.tvDescription.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit `0x2` is the refresh-everything bit; it lies inside the `0x3` mask tested in
                // `executeBindings`, so both text views are rewritten on the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is still owed, including the all-ones starting value
            // before the first `invalidateAll`.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the contributor id is recognised; any other id returns false so the caller knows
        // this layout has no such variable.
        if (BR.episodeContributor == variableId) {
            setEpisodeContributor((com.welrafen.podcasts.database.PodcastEpisodeContributor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEpisodeContributor(@Nullable com.welrafen.podcasts.database.PodcastEpisodeContributor EpisodeContributor) {
        this.mEpisodeContributor = EpisodeContributor;
        synchronized(this) {
            // OR-ing keeps bits already pending, such as the refresh bit set by `invalidateAll`.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.episodeContributor);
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
            // Reading and clearing in one locked step means a setter that runs during this pass
            // sets its bit for the next pass instead of having it wiped.
            mDirtyFlags = 0;
        }
        java.lang.String episodeContributorDescription = null;
        com.welrafen.podcasts.database.PodcastEpisodeContributor episodeContributor = mEpisodeContributor;
        java.lang.String episodeContributorDisplayName = null;

        // Mask `0x3` covers the contributor bit and the refresh bit; for example, after
        // `setEpisodeContributor` the flags are `0x1`, and `0x1 & 0x3` is nonzero, so the fields
        // are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null contributor both strings stay null, and null is what is handed to
                // `setHtmlText` for both views.
                if (episodeContributor != null) {
                    // read episodeContributor.displayName
                    episodeContributorDisplayName = episodeContributor.getDisplayName();
                    // read episodeContributor.description
                    episodeContributorDescription = episodeContributor.getDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.welrafen.podcasts.util.PodcastBindingAdaptersKt.setHtmlText(this.tvDescription, episodeContributorDescription);
            com.welrafen.podcasts.util.PodcastBindingAdaptersKt.setHtmlText(this.tvTitle, episodeContributorDisplayName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): episodeContributor
        flag 1 (0x2L): null
    flag mapping end*/
}
