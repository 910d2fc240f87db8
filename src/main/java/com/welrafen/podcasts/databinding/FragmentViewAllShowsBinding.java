/*
 * Exposes the ComposeView container of the fragment_view_all_shows layout as a typed field. It
 * also offers factories that inflate the layout or bind an existing view. The overloads that take
 * no component supply DataBindingUtil.getDefaultComponent() and forward to the overloads that take
 * a component, which call into ViewDataBinding with this layout.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.R;

public abstract class FragmentViewAllShowsBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView allShowsContainer;

  /**
   * Holds the single ComposeView found in the layout. The local field count passes straight
   * through to ViewDataBinding.
   */
  protected FragmentViewAllShowsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView allShowsContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allShowsContainer = allShowsContainer;
  }

  @NonNull
  public static FragmentViewAllShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewAllShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates through inflateInternal, attaching to root only when attachToRoot is true, and
    // returns the binding as this type.
    return ViewDataBinding.<FragmentViewAllShowsBinding>inflateInternal(inflater, R.layout.fragment_view_all_shows, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentViewAllShowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewAllShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller receives a detached root view.
    return ViewDataBinding.<FragmentViewAllShowsBinding>inflateInternal(inflater, R.layout.fragment_view_all_shows, null, false, component);
  }

  @NonNull
  public static FragmentViewAllShowsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentViewAllShowsBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of fragment_view_all_shows; ViewDataBinding resolves its
    // binding, which is then cast to this type.
    return (FragmentViewAllShowsBinding)bind(component, view, R.layout.fragment_view_all_shows);
  }
}
