/*
 * Gives typed access to the featured-podcast row's page indicator and list, with static factories.
 * The inflate overloads build the binding from home_featured_horizontal_scroll_podcast, and bind
 * attaches one to a view that is already inflated. The overloads without a component pass the
 * default binding component to the deprecated ones, which do the work.
 */
package com.raltelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.welrafen.podcasts.ui.custom.PageIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;

/**
 * Binding for home_featured_horizontal_scroll_podcast (the data-binding compiler's class, absent from the
 * first commit): the home's featured podcast episodes and their page indicator. It declares no variables.
 */
public abstract class HomeFeaturedHorizontalScrollPodcastBinding extends ViewDataBinding {
  @NonNull
  public final PageIndicator podcastIndicator;

  @NonNull
  public final RecyclerView podcastList;

  /**
   * Called by the subclass with the views it found; _localFieldCount is passed on to
   * ViewDataBinding unchanged.
   */
  protected HomeFeaturedHorizontalScrollPodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PageIndicator podcastIndicator,
      RecyclerView podcastList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.podcastIndicator = podcastIndicator;
    this.podcastList = podcastList;
  }

  @NonNull
  public static HomeFeaturedHorizontalScrollPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the component overload, passing the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFeaturedHorizontalScrollPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeFeaturedHorizontalScrollPodcastBinding>inflateInternal(inflater, R.layout.home_featured_horizontal_scroll_podcast, root, attachToRoot, component);
  }

  @NonNull
  public static HomeFeaturedHorizontalScrollPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeFeaturedHorizontalScrollPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // view itself.
    return ViewDataBinding.<HomeFeaturedHorizontalScrollPodcastBinding>inflateInternal(inflater, R.layout.home_featured_horizontal_scroll_podcast, null, false, component);
  }

  public static HomeFeaturedHorizontalScrollPodcastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeFeaturedHorizontalScrollPodcastBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding that the component maps to this layout id for view, cast to this type.
    return (HomeFeaturedHorizontalScrollPodcastBinding)bind(component, view, R.layout.home_featured_horizontal_scroll_podcast);
  }
}
