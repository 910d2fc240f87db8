/*
 * Shows a contributor in a row, passing its display name to the title view and its description to
 * the description view through setHtmlText. Bit 0x1 in mDirtyFlags means a new contributor was
 * set, and bit 0x2 means a full refresh. No observable fields are tracked, so rebinds come only
 * from setEpisodeContributor or invalidateAll.
 */
package com.welrafen.podcasts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrafen.podcasts.BR;
import com.welrafen.podcasts.R;

public class PodcastAllContributorsItemBindingImpl extends PodcastAllContributorsItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // ivProfile has an id but no expression, so it is found by id and placed at index 3, after
        // the tagged views at indexes 0 to 2.
        sViewsWithIds.put(R.id.ivProfile, 3);
    }
    /**
     * The LinearLayout root at index 0, kept so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    // update flags.
    private long mDirtyFlags = -1L;

    public PodcastAllContributorsItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root, tvTitle at 1, tvDescription at 2 and ivProfile at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PodcastAllContributorsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: this binding observes nothing.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDescription.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Raises the full-refresh bit, so a row bound without a contributor still runs
        // executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2, like 0x1, lies inside the 0x3 mask that executeBindings checks.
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
        // Any other id leaves the binding untouched and returns false.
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
            // Bit 0x1 schedules both text views to be rewritten. The same contributor set twice
            // still triggers a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.episodeContributor);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Empty switch: with no local fields, every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the lock, so a setter call made while the views update stays
            // pending for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welrafen.podcasts.database.PodcastEpisodeContributor episodeContributor = mEpisodeContributor;
        java.lang.String episodeContributorDescription = null;
        java.lang.String episodeContributorDisplayName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null contributor leaves both strings null, and they are still passed to
                // setHtmlText below rather than skipped.
                if (episodeContributor != null) {
                    // read episodeContributor.displayName
                    episodeContributorDisplayName = episodeContributor.getDisplayName();
                    // read episodeContributor.description
                    episodeContributorDescription = episodeContributor.getDescription();
                }
        }
        // Example: setEpisodeContributor on a bound row leaves 0x1, and 0x1 & 0x3 is nonzero, so
        // both views are rewritten. ivProfile is never written here.
        if ((dirtyFlags & 0x3L) != 0) {

            com.welrafen.podcasts.util.PodcastBindingAdaptersKt.setHtmlText(this.tvDescription, episodeContributorDescription);
            com.welrafen.podcasts.util.PodcastBindingAdaptersKt.setHtmlText(this.tvTitle, episodeContributorDisplayName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): episodeContributor
        flag 1 (0x2L): null
    flag mapping end*/
}
