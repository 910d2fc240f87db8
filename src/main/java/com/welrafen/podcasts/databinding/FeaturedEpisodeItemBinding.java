/*
 * Declares the binding type for featured_episode_item: fields for its image and title views, a
 * bindable episode row, and static factories that either inflate the layout or attach to an
 * existing view. Storing the episode is left to a subclass through setEpisode; getEpisode only
 * returns the stored value. The overloads without a component pass DataBindingUtil's default
 * component to the deprecated variants, which do the work.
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
import com.welrafen.podcasts.database.PodcastEpisodeRow;

/**
 * Binding for featured_episode_item: the featured image and the episode title (the data-binding compiler's class, which the first commit lacks).
 */
public abstract class FeaturedEpisodeItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView featuredImage;

  @NonNull
  public final TextView episodeTitle;

  @Bindable
  protected PodcastEpisodeRow mEpisode;

  protected FeaturedEpisodeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView featuredImage,
      TextView episodeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.featuredImage = featuredImage;
    this.episodeTitle = episodeTitle;
  }

  /**
   * Subclasses must store the row in mEpisode and schedule a rebind.
   * FeaturedEpisodeItemBindingImpl does this and copies the title into episodeTitle.
   */
  public abstract void setEpisode(@Nullable PodcastEpisodeRow episode);

  @Nullable
  public PodcastEpisodeRow getEpisode() {
    return mEpisode;
  }

  @NonNull
  public static FeaturedEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true and root is non-null, the inflated view is added to root.
    // Otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeaturedEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FeaturedEpisodeItemBinding>inflateInternal(inflater, R.layout.featured_episode_item, root, attachToRoot, component);
  }

  @NonNull
  public static FeaturedEpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeaturedEpisodeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container.
    return ViewDataBinding.<FeaturedEpisodeItemBinding>inflateInternal(inflater, R.layout.featured_episode_item, null, false, component);
  }

  public static FeaturedEpisodeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeaturedEpisodeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the lookup which binding to create for the view. The cast assumes the
    // view was inflated from featured_episode_item.
    return (FeaturedEpisodeItemBinding)bind(component, view, R.layout.featured_episode_item);
  }
}
