/*
 * Exposes the list and the progress indicator of the fragment_all_episodes layout as typed final
 * fields. Callers either inflate the layout or bind a view that is already inflated. Every
 * overload routes through ViewDataBinding's inflateInternal or bind with the same layout id, and
 * the forms without a component argument fill in DataBindingUtil's default.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrafen.podcasts.R;

public abstract class FragmentAllEpisodesBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView allEpisodesList;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Both views arrive already resolved from a concrete subclass and are stored once; nothing here
   * reassigns them.
   */
  protected FragmentAllEpisodesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView allEpisodesList, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allEpisodesList = allEpisodesList;
    this.progressBar = progressBar;
  }

  @NonNull
  public static FragmentAllEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated hierarchy is added under root; when it is false, root
    // only shapes the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAllEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAllEpisodesBinding>inflateInternal(inflater, R.layout.fragment_all_episodes, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAllEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAllEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must attach the returned root view itself.
    return ViewDataBinding.<FragmentAllEpisodesBinding>inflateInternal(inflater, R.layout.fragment_all_episodes, null, false, component);
  }

  public static FragmentAllEpisodesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAllEpisodesBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of fragment_all_episodes, because the lookup is keyed on that
    // layout id.
    return (FragmentAllEpisodesBinding)bind(component, view, R.layout.fragment_all_episodes);
  }
}
