/*
 * Binds one contributor row of the podcast_all_contributors_item layout: a profile image and title
 * and description text views, plus the contributor the row shows. A concrete subclass implements
 * setEpisodeContributor to store the value and push it to the views. The static factories inflate
 * the layout or wrap an existing view, with the shorter overloads supplying
 * DataBindingUtil.getDefaultComponent().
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

public abstract class PodcastAllContributorsItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected PodcastEpisodeContributor mEpisodeContributor;

  /**
   * Stores the three views located in the layout; the local field count goes to ViewDataBinding.
   */
  protected PodcastAllContributorsItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivProfile, TextView tvDescription, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivProfile = ivProfile;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  /**
   * The implementation stores the value, marks it dirty and requests a rebind, so the views update
   * on the next executeBindings rather than at once.
   */
  public abstract void setEpisodeContributor(@Nullable PodcastEpisodeContributor episodeContributor);

  @Nullable
  public PodcastEpisodeContributor getEpisodeContributor() {
    return mEpisodeContributor;
  }

  @NonNull
  public static PodcastAllContributorsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastAllContributorsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal attaches the row to root only when attachToRoot is true; a list adapter will
    // often pass false here.
    return ViewDataBinding.<PodcastAllContributorsItemBinding>inflateInternal(inflater, R.layout.podcast_all_contributors_item, root, attachToRoot, component);
  }

  @NonNull
  public static PodcastAllContributorsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastAllContributorsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent, so the row is not attached to any hierarchy.
    return ViewDataBinding.<PodcastAllContributorsItemBinding>inflateInternal(inflater, R.layout.podcast_all_contributors_item, null, false, component);
  }

  @NonNull
  public static PodcastAllContributorsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastAllContributorsItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view should be the root of podcast_all_contributors_item; ViewDataBinding resolves its
    // binding, which is then cast to this type.
    return (PodcastAllContributorsItemBinding)bind(component, view, R.layout.podcast_all_contributors_item);
  }
}
