/*
 * Declares the binding type for featured_horizontal_scroll_podcast, which exposes its RecyclerView
 * and PageIndicator as final fields. No bindable variable is declared, so callers set up the list
 * and indicator directly through these fields. Static inflate and bind overloads create or attach
 * the binding, and the overloads without a component pass DataBindingUtil's default component on
 * to the deprecated variants.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.welrafen.podcasts.R;
import com.welrafen.podcasts.ui.custom.PageIndicator;

/**
 * Binding for featured_horizontal_scroll_podcast: the featured episodes list and its page indicator (the data-binding compiler's class, which the first commit lacks).
 */
public abstract class FeaturedHorizontalScrollPodcastBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView podcastList;

  @NonNull
  public final PageIndicator podcastIndicator;

  protected FeaturedHorizontalScrollPodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView podcastList,
      PageIndicator podcastIndicator) {
    // Both view fields are assigned once here and never change during the binding's life.
    super(_bindingComponent, _root, _localFieldCount);
    this.podcastList = podcastList;
    this.podcastIndicator = podcastIndicator;
  }

  @NonNull
  public static FeaturedHorizontalScrollPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Use this overload with a parent ViewGroup so the layout's root gets that parent's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeaturedHorizontalScrollPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.featured_horizontal_scroll_podcast. With attachToRoot false, the caller
    // must add the returned root view itself.
    return ViewDataBinding.<FeaturedHorizontalScrollPodcastBinding>inflateInternal(inflater, R.layout.featured_horizontal_scroll_podcast, root, attachToRoot, component);
  }

  @NonNull
  public static FeaturedHorizontalScrollPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeaturedHorizontalScrollPodcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent, so no parent layout parameters apply to the inflated root.
    return ViewDataBinding.<FeaturedHorizontalScrollPodcastBinding>inflateInternal(inflater, R.layout.featured_horizontal_scroll_podcast, null, false, component);
  }

  public static FeaturedHorizontalScrollPodcastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeaturedHorizontalScrollPodcastBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view that already exists. The cast assumes the view came from this layout, so the
    // lookup yields a binding of this type.
    return (FeaturedHorizontalScrollPodcastBinding)bind(component, view, R.layout.featured_horizontal_scroll_podcast);
  }
}
