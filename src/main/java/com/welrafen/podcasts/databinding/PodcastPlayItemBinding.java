/*
 * Describes the views of the podcast_play_item layout as one typed field per view, and holds the
 * PodcastPlayViewModel those views show. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.podcast_play_item, so the
 * object returned is the concrete subclass for that layout, not this abstract type. A caller
 * inflates or binds, then calls setViewModel. The subclass turns that call into a rebind that
 * fills text, visibility and click handlers from the view model.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.R;
import com.welrafen.podcasts.ui.player.PodcastPlayViewModel;

public abstract class PodcastPlayItemBinding extends ViewDataBinding {
    /**
     * Every view field is final and set once in the constructor, so a binding points at the same
     * view objects for its whole life.
     */
    @NonNull
    public final ProgressBar downloadProgressBar;

    @NonNull
    public final RelativeLayout downloadProgressLayout;

    @NonNull
    public final ImageView mediaDownload;

    @NonNull
    public final ImageView mediaForward;

    @NonNull
    public final ImageView mediaPlay;

    @NonNull
    public final ImageView mediaReplay;

    @NonNull
    public final ImageView mediaSave;

    @NonNull
    public final ImageView mediaShare;

    @NonNull
    public final TextView mediaSpeedUp;

    @NonNull
    public final TextView podcastAdLabel;

    @NonNull
    public final TextView podcastAdditionalLink1;

    @NonNull
    public final TextView podcastAdditionalLink2;

    @NonNull
    public final ImageView podcastImage;

    @NonNull
    public final TextView podcastJobcode;

    @NonNull
    public final TextView podcastSubtitle;

    @NonNull
    public final TextView podcastTitle;

    @NonNull
    public final TextView secondsCompleted;

    @NonNull
    public final TextView secondsTotal;

    @NonNull
    public final SeekBar seekProgressBar;

    /**
     * Written only by the subclass's setViewModel and read back by getViewModel. Null is allowed
     * and leads the subclass to push null text and false visibility values into the views.
     */
    @Bindable
    protected PodcastPlayViewModel mViewModel;

    /**
     * Arguments after _localFieldCount must arrive in field order. Many share the type TextView or
     * ImageView, so a swapped pair would still compile but wire a field to the wrong view.
     */
    protected PodcastPlayItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ProgressBar downloadProgressBar, RelativeLayout downloadProgressLayout,
        ImageView mediaDownload, ImageView mediaForward, ImageView mediaPlay,
        ImageView mediaReplay, ImageView mediaSave, ImageView mediaShare, TextView mediaSpeedUp,
        TextView podcastAdLabel, TextView podcastAdditionalLink1, TextView podcastAdditionalLink2,
        ImageView podcastImage, TextView podcastJobcode, TextView podcastSubtitle,
        TextView podcastTitle, TextView secondsCompleted, TextView secondsTotal,
        SeekBar seekProgressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.downloadProgressBar = downloadProgressBar;
        this.downloadProgressLayout = downloadProgressLayout;
        this.mediaDownload = mediaDownload;
        this.mediaForward = mediaForward;
        this.mediaPlay = mediaPlay;
        this.mediaReplay = mediaReplay;
        this.mediaSave = mediaSave;
        this.mediaShare = mediaShare;
        this.mediaSpeedUp = mediaSpeedUp;
        this.podcastAdLabel = podcastAdLabel;
        this.podcastAdditionalLink1 = podcastAdditionalLink1;
        this.podcastAdditionalLink2 = podcastAdditionalLink2;
        this.podcastImage = podcastImage;
        this.podcastJobcode = podcastJobcode;
        this.podcastSubtitle = podcastSubtitle;
        this.podcastTitle = podcastTitle;
        this.secondsCompleted = secondsCompleted;
        this.secondsTotal = secondsTotal;
        this.seekProgressBar = seekProgressBar;
    }

    /**
     * Implemented by the subclass, which stores the value, marks it changed and schedules a
     * rebind.
     */
    public abstract void setViewModel(@Nullable PodcastPlayViewModel viewModel);

    @Nullable
    public PodcastPlayViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates against root with DataBindingUtil's default binding component. attachToRoot has its
     * usual LayoutInflater meaning.
     */
    @NonNull
    public static PodcastPlayItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PodcastPlayItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id fixed here ties this class to podcast_play_item. inflateInternal both
        // inflates the layout and builds its binding. This overload, which takes an explicit
        // component, is marked deprecated.
        return ViewDataBinding.<PodcastPlayItemBinding>inflateInternal(inflater, R.layout.podcast_play_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PodcastPlayItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout is inflated with a null root and attachToRoot false, so
        // layout parameters on its root element are not resolved against any parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PodcastPlayItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<PodcastPlayItemBinding>inflateInternal(inflater, R.layout.podcast_play_item, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from podcast_play_item instead of inflating a new one.
     */
    public static PodcastPlayItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PodcastPlayItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast relies on view being the root of a podcast_play_item layout.
        return (PodcastPlayItemBinding)bind(bindingComponent, view, R.layout.podcast_play_item);
    }
}
