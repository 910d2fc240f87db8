/*
 * Fills the podcast_play_item views from a PodcastPlayViewModel and routes three button clicks
 * back to it. The constructor maps all twenty views, builds three click callbacks and marks
 * everything dirty. setViewModel and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, copies values out of the view model and its
 * episode and ad objects, and pushes them into the views. Clicks arrive through
 * _internalCallbackOnClick with the source id each callback was built with, and are dropped while
 * no view model is set.
 */
package com.welrafen.podcasts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrafen.podcasts.BR;
import com.welrafen.podcasts.R;

public class PodcastPlayItemBindingImpl extends PodcastPlayItemBinding implements com.welrafen.podcasts.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Layout ids of the views at indices 12 to 19, which are looked up by id and receive no bound
     * values here. Views 0 to 11 carry bindings and are not in this table.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.media_play, 12);
        sViewsWithIds.put(R.id.seek_progress_bar, 13);
        sViewsWithIds.put(R.id.seconds_completed, 14);
        sViewsWithIds.put(R.id.seconds_total, 15);
        sViewsWithIds.put(R.id.media_speedUp, 16);
        sViewsWithIds.put(R.id.download_progress_layout, 17);
        sViewsWithIds.put(R.id.download_progress_bar, 18);
        sViewsWithIds.put(R.id.media_download, 19);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each callback reports its own source id to _internalCallbackOnClick: 2 is forward, 1 is
     * rewind, 3 is share.
     */
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Bit 0x1 means the view model changed, and bit 0x2 means a full rebind, including click
     * listeners. Starting at -1L sets every bit, so nothing reads as clean before the first pass.
     */
    private long mDirtyFlags = -1L;

    public PodcastPlayItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the size of the bindings array: one slot per indexed view, 0 to 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private PodcastPlayItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, so no observable object is tracked. The casts pick each field's
        // view by index; for example, mediaForward is bindings[9] and podcastTitle is bindings[3].
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[18]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.SeekBar) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Views 0 to 11 have their tags reset to null once mapped. Views found by id are left as
        // they are.
        this.mboundView0.setTag(null);
        this.mediaForward.setTag(null);
        this.mediaReplay.setTag(null);
        this.mediaSave.setTag(null);
        this.mediaShare.setTag(null);
        this.podcastAdLabel.setTag(null);
        this.podcastAdditionalLink1.setTag(null);
        this.podcastAdditionalLink2.setTag(null);
        this.podcastImage.setTag(null);
        this.podcastJobcode.setTag(null);
        this.podcastSubtitle.setTag(null);
        this.podcastTitle.setTag(null);
        // Stores this binding on the root view so a later DataBindingUtil lookup on that view can
        // return it.
        setRootTag(root);
        // listeners
        mCallback2 = new com.welrafen.podcasts.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.welrafen.podcasts.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.welrafen.podcasts.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit and schedules the first executeBindings, which attaches the
        // click listeners and fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. 0x2 alone already makes both the listener
                // branch and the value branch run, so a pending 0x1 need not be kept.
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
        if (BR.viewModel == variableId) {
            setViewModel((com.welrafen.podcasts.ui.player.PodcastPlayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.welrafen.podcasts.ui.player.PodcastPlayViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets only the view-model bit. executeBindings then refreshes values but leaves
            // listeners alone, since 0x1 & 0x2 is 0.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that viewModel changed, then schedules a rebind rather
        // than binding at once.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock. A change that lands during this pass sets new
        // bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelAdditionalLink1Visibility = false;
        java.lang.String viewModelJobCode = null;
        com.welrafen.ads.nativecustomformat.model.SponsoredEpisodeModel viewModelAdInfo = null;
        java.lang.String viewModelPodcastItemTitle = null;
        boolean viewModelAdLabelVisibility = false;
        java.lang.String viewModelPodcastItemShowName = null;
        boolean viewModelJobCodeVisibility = false;
        java.lang.String viewModelPodcastItemImage = null;
        com.welrafen.podcasts.database.PodcastEpisodeRow viewModelPodcastItem = null;
        boolean viewModelSubtitleVisibility = false;
        boolean viewModelAdditionalLink2Visibility = false;
        // Read once into a local so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        com.welrafen.podcasts.ui.player.PodcastPlayViewModel viewModel = mViewModel;
        java.lang.String adInfoAdLabel = null;
        java.lang.String userId = null;
        boolean isSaved = false;

        // Mask 0x3 means either bit. For example, after only setViewModel the flags are 0x1: 0x1 &
        // 0x3 is 1, so values are read, while 0x1 & 0x2 is 0, so listeners are skipped.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model, every string stays null and every boolean false, so the
                // views get null text, false visibility and isSaved false.
                if (viewModel != null) {
                    // read viewModel.jobCode
                    viewModelJobCode = viewModel.getJobCode();
                    // read viewModel.additionalLink1Visibility
                    viewModelAdditionalLink1Visibility = viewModel.getAdditionalLink1Visibility();
                    // read viewModel.adInfo
                    viewModelAdInfo = viewModel.getAdInfo();
                    // read viewModel.adLabelVisibility
                    viewModelAdLabelVisibility = viewModel.getAdLabelVisibility();
                    // read viewModel.jobCodeVisibility
                    viewModelJobCodeVisibility = viewModel.getJobCodeVisibility();
                    // read viewModel.additionalLink2Visibility
                    viewModelAdditionalLink2Visibility = viewModel.getAdditionalLink2Visibility();
                    // read viewModel.podcastItem
                    viewModelPodcastItem = viewModel.getPodcastItem();
                    // read viewModel.subtitleVisibility
                    viewModelSubtitleVisibility = viewModel.getSubtitleVisibility();
                    // read viewModel.userId
                    userId = viewModel.getUserId();
                }
                if (viewModelAdInfo != null) {
                    // read viewModel.adInfo.adLabel
                    adInfoAdLabel = viewModelAdInfo.getAdLabel();
                }
                // Title, image, show name and saved state come from the episode row. userId can
                // still be null here and is passed to isSavedByUser as it is.
                if (viewModelPodcastItem != null) {
                    // read viewModel.podcastItem.title
                    viewModelPodcastItemTitle = viewModelPodcastItem.getTitle();
                    // read viewModel.podcastItem.image
                    viewModelPodcastItemImage = viewModelPodcastItem.getImage();
                    // read viewModel.podcastItem.showName
                    viewModelPodcastItemShowName = viewModelPodcastItem.getShowName();
                    // read viewModel.podcastItem.isSavedByUser(userId)
                    isSaved = viewModelPodcastItem.isSavedByUser(userId);
                }
        }
        // Click listeners are attached only on a full rebind, because the callback objects never
        // change after construction.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mediaForward.setOnClickListener(mCallback2);
            this.mediaReplay.setOnClickListener(mCallback1);
            this.mediaShare.setOnClickListener(mCallback3);
        }
        // The ad label, job code and subtitle views get both text and visibility. The two link
        // views get visibility only, and the title gets text only.
        if ((dirtyFlags & 0x3L) != 0) {

            com.welrafen.podcasts.util.PodcastBindingAdaptersKt.setSavedIcon(this.mediaSave, isSaved);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.podcastAdLabel, adInfoAdLabel);
            com.welrafen.ads.utils.BindingUtilsKt.bindVisibility(this.podcastAdLabel, viewModelAdLabelVisibility);
            com.welrafen.ads.utils.BindingUtilsKt.bindVisibility(this.podcastAdditionalLink1, viewModelAdditionalLink1Visibility);
            com.welrafen.ads.utils.BindingUtilsKt.bindVisibility(this.podcastAdditionalLink2, viewModelAdditionalLink2Visibility);
            com.welrafen.podcasts.util.PodcastBindingAdaptersKt.loadImageUrl(this.podcastImage, viewModelPodcastItemImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.podcastJobcode, viewModelJobCode);
            com.welrafen.ads.utils.BindingUtilsKt.bindVisibility(this.podcastJobcode, viewModelJobCodeVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.podcastSubtitle, viewModelPodcastItemShowName);
            com.welrafen.ads.utils.BindingUtilsKt.bindVisibility(this.podcastSubtitle, viewModelSubtitleVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.podcastTitle, viewModelPodcastItemTitle);
        }
    }
    // callback impls
    private void _internalCallbackOnClick0(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.welrafen.podcasts.ui.player.PodcastPlayViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // The view model was copied to a local before this test, so a concurrent
        // setViewModel(null) cannot clear it between the check and the call. A click with no view
        // model does nothing.
        if (viewModelJavaLangObjectNull) {


            viewModel.forwardPodcast();
        }
    }
    private void _internalCallbackOnClick1(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.welrafen.podcasts.ui.player.PodcastPlayViewModel viewModel = mViewModel;



        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // Reached from mediaReplay, whose listener was built with source id 1.
            viewModel.rewindPodcast();
        }
    }
    private void _internalCallbackOnClick2(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.welrafen.podcasts.ui.player.PodcastPlayViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // Reached from mediaShare, through source id 3.
            viewModel.sharePodcast();
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Dispatches on the id each listener was built with. Helper suffixes do not match the ids:
        // id 2 goes to the ...0 helper (forward) and id 3 to the ...2 helper (share). Any other id
        // is ignored.
        switch(sourceId) {
            case 2: {
                _internalCallbackOnClick0(sourceId, callbackArg_0);
                break;
            }
            case 1: {
                _internalCallbackOnClick1(sourceId, callbackArg_0);
                break;
            }
            case 3: {
                _internalCallbackOnClick2(sourceId, callbackArg_0);
                break;
            }
        }
    }
}
