/*
 * Gives typed access to the show list and the progress bar declared in fragment_all_shows. It
 * follows the same pattern as its sibling holders: the constructor stores the views it is handed,
 * and every static factory creates or finds the binding through ViewDataBinding using the
 * fragment_all_shows layout id.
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

public abstract class FragmentAllShowsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView allShowsList;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Receives the list and progress views from a concrete subclass; both fields are final and
   * annotated non-null.
   */
  protected FragmentAllShowsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView allShowsList, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allShowsList = allShowsList;
    this.progressBar = progressBar;
  }

  @NonNull
  public static FragmentAllShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component from DataBindingUtil is passed on, so this behaves like the
    // four-argument overload with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAllShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAllShowsBinding>inflateInternal(inflater, R.layout.fragment_all_shows, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAllShowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAllShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: there is no parent and no attachment, so the caller places the returned
    // root.
    return ViewDataBinding.<FragmentAllShowsBinding>inflateInternal(inflater, R.layout.fragment_all_shows, null, false, component);
  }

  public static FragmentAllShowsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAllShowsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to this type relies on view being the root of a fragment_all_shows layout.
    return (FragmentAllShowsBinding)bind(component, view, R.layout.fragment_all_shows);
  }
}
