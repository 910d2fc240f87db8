/*
 * Exposes the content layout and title text view of one podcast_details_all_episodes_item row as
 * typed fields. It also offers factories that inflate the row or bind an existing one. The
 * overloads without a component fill in DataBindingUtil.getDefaultComponent() and forward to the
 * overloads with one, which call ViewDataBinding for this layout. No bindable variable is
 * declared, so callers fill the views themselves.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.R;

public abstract class PodcastDetailsAllEpisodesItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView title;

  /**
   * Keeps the ConstraintLayout and title found in the layout; the local field count passes through
   * to ViewDataBinding.
   */
  protected PodcastDetailsAllEpisodesItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout contentLayout, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.title = title;
  }

  @NonNull
  public static PodcastDetailsAllEpisodesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastDetailsAllEpisodesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal attaches the row to root only when attachToRoot is true, and returns its
    // binding as this type.
    return ViewDataBinding.<PodcastDetailsAllEpisodesItemBinding>inflateInternal(inflater, R.layout.podcast_details_all_episodes_item, root, attachToRoot, component);
  }

  @NonNull
  public static PodcastDetailsAllEpisodesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastDetailsAllEpisodesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the inflated row detached.
    return ViewDataBinding.<PodcastDetailsAllEpisodesItemBinding>inflateInternal(inflater, R.layout.podcast_details_all_episodes_item, null, false, component);
  }

  @NonNull
  public static PodcastDetailsAllEpisodesItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastDetailsAllEpisodesItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view should be the root of podcast_details_all_episodes_item; ViewDataBinding resolves its
    // binding, which is then cast to this type.
    return (PodcastDetailsAllEpisodesItemBinding)bind(component, view, R.layout.podcast_details_all_episodes_item);
  }
}
