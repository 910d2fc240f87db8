/*
 * Declares the binding for an episode list row. It keeps final references to nine views of the
 * `podcast_episode_item` layout and two bindable variables: the episode row and the user id. A
 * subclass supplies the setters, which record the value and trigger a rebind. The static `inflate`
 * and `bind` overloads all route through `ViewDataBinding` with this layout resource, using either
 * the default binding component or one passed in by the caller.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.R;
import com.welrafen.podcasts.database.PodcastEpisodeRow;

/**
 * The view fields are final and set once by the constructor, so code holding the binding can touch
 * the views without `findViewById`.
 */
public abstract class PodcastEpisodeItemBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.widget.ImageView contentPlay;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout downloadLayout;
    @NonNull
    public final android.widget.ProgressBar downloadProgressBar;
    @NonNull
    public final android.widget.RelativeLayout downloadProgressLayout;
    @NonNull
    public final android.widget.ImageView episodeDownload;
    @NonNull
    public final TextView episodePublishDateAndDuration;
    @NonNull
    public final TextView episodeTitle;
    @NonNull
    public final android.widget.ImageView saveBookmark;
    @Bindable
    protected PodcastEpisodeRow mPodcastEpisode;
    /**
     * User id passed together with the episode to decide the saved-bookmark icon, so changing it
     * alone can change that icon.
     */
    @Bindable
    protected String mUserId;

    /**
     * `_localFieldCount` is the number of observable fields the base class tracks; the view
     * arguments must come in this exact order because the subclass passes them positionally from
     * its slot array.
     */
    protected PodcastEpisodeItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , android.widget.ImageView contentPlay
        , androidx.constraintlayout.widget.ConstraintLayout downloadLayout
        , android.widget.ProgressBar downloadProgressBar
        , android.widget.RelativeLayout downloadProgressLayout
        , android.widget.ImageView episodeDownload
        , TextView episodePublishDateAndDuration
        , TextView episodeTitle
        , android.widget.ImageView saveBookmark
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.contentPlay = contentPlay;
        this.downloadLayout = downloadLayout;
        this.downloadProgressBar = downloadProgressBar;
        this.downloadProgressLayout = downloadProgressLayout;
        this.episodeDownload = episodeDownload;
        this.episodePublishDateAndDuration = episodePublishDateAndDuration;
        this.episodeTitle = episodeTitle;
        this.saveBookmark = saveBookmark;
    }

    /**
     * Implementations store the value, mark it dirty and request a rebind; the view does not
     * change until the pending bindings run.
     */
    public abstract void setPodcastEpisode(@Nullable PodcastEpisodeRow podcastEpisode);

    @Nullable
    public PodcastEpisodeRow getPodcastEpisode() {
        return mPodcastEpisode;
    }

    public abstract void setUserId(@Nullable String userId);

    @Nullable
    public String getUserId() {
        return mUserId;
    }

    /**
     * Uses the app-wide default component, so only code that needs a custom component calls the
     * deprecated four-argument form.
     */
    @NonNull
    public static PodcastEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // `inflateInternal` inflates `podcast_episode_item` under `root`; with `attachToRoot`
        // false the parent is used only for layout parameters.
        return ViewDataBinding.<PodcastEpisodeItemBinding>inflateInternal(inflater, R.layout.podcast_episode_item, root, attachToRoot, component);
    }
    @NonNull
    public static PodcastEpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null parent and false means the new view is not attached and gets no layout
        // parameters from a parent.
        return ViewDataBinding.<PodcastEpisodeItemBinding>inflateInternal(inflater, R.layout.podcast_episode_item, null, false, component);
    }
    @NonNull
    public static PodcastEpisodeItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PodcastEpisodeItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view that is already inflated; the cast holds only if the view came from
        // `podcast_episode_item`.
        return (PodcastEpisodeItemBinding)bind(component, view, R.layout.podcast_episode_item);
    }
}
