/*
 * Binds one contributor entry of the podcast_episode_detail_contributor_item layout: a profile
 * image and title and description text views, plus the contributor to show. The abstract
 * setEpisodeContributor leaves it to a concrete subclass to store the contributor and refresh the
 * views. The static factories inflate the layout or wrap an existing view; the shorter ones supply
 * DataBindingUtil.getDefaultComponent() and forward.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.R;
import com.welrafen.podcasts.database.PodcastEpisodeContributor;

public abstract class PodcastEpisodeDetailContributorItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected PodcastEpisodeContributor mEpisodeContributor;

  /**
   * Stores the three views found in the layout; the local field count goes to ViewDataBinding
   * unchanged.
   */
  protected PodcastEpisodeDetailContributorItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivProfile, TextView tvDescription, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivProfile = ivProfile;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  /**
   * A subclass must store the value and schedule a rebind; a null argument is allowed by the
   * annotation.
   */
  public abstract void setEpisodeContributor(@Nullable PodcastEpisodeContributor episodeContributor);

  @Nullable
  public PodcastEpisodeContributor getEpisodeContributor() {
    // Returns the last stored contributor, or null if none was set.
    return mEpisodeContributor;
  }

  @NonNull
  public static PodcastEpisodeDetailContributorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastEpisodeDetailContributorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and attaches it to root only when attachToRoot is true,
    // then returns its binding as this type.
    return ViewDataBinding.<PodcastEpisodeDetailContributorItemBinding>inflateInternal(inflater, R.layout.podcast_episode_detail_contributor_item, root, attachToRoot, component);
  }

  @NonNull
  public static PodcastEpisodeDetailContributorItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastEpisodeDetailContributorItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent the inflated entry stays detached and attachToRoot is fixed at false.
    return ViewDataBinding.<PodcastEpisodeDetailContributorItemBinding>inflateInternal(inflater, R.layout.podcast_episode_detail_contributor_item, null, false, component);
  }

  @NonNull
  public static PodcastEpisodeDetailContributorItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastEpisodeDetailContributorItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of podcast_episode_detail_contributor_item for the cast to fit;
    // ViewDataBinding resolves the binding from the layout reference.
    return (PodcastEpisodeDetailContributorItemBinding)bind(component, view, R.layout.podcast_episode_detail_contributor_item);
  }
}
