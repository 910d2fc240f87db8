/*
 * Gives typed access to the two FrameLayout containers of the activity__view_all_shows layout,
 * either by inflating that layout or by wrapping a view already inflated from it. Every inflate
 * overload ends in ViewDataBinding.inflateInternal and every bind overload ends in
 * ViewDataBinding.bind, with the layout id fixed. The shorter overloads fill in DataBindingUtil's
 * default component, and the results are cast to this type.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.R;

public abstract class ActivityViewAllShowsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout allShowsContainer;

  @NonNull
  public final FrameLayout miniContainer;

  /**
   * Subclasses pass the views they located in the inflated layout; the fields are final, so they
   * keep pointing at the same views for the binding's lifetime.
   */
  protected ActivityViewAllShowsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout allShowsContainer, FrameLayout miniContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allShowsContainer = allShowsContainer;
    this.miniContainer = miniContainer;
  }

  @NonNull
  public static ActivityViewAllShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a null root, attachToRoot has no parent to attach to, so the inflated tree comes back
    // detached either way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityViewAllShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on R.layout.activity__view_all_shows mapping to a binding that extends this
    // class; any other layout id here would fail with a ClassCastException.
    return (ActivityViewAllShowsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity__view_all_shows, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityViewAllShowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityViewAllShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the root element's layout params are not resolved
    // against any container; callers must add the returned root view themselves.
    return (ActivityViewAllShowsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity__view_all_shows, null, false, component);
  }

  public static ActivityViewAllShowsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityViewAllShowsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a view inflated from activity__view_all_shows, because the
    // layout id passed here decides which binding is built for it.
    return (ActivityViewAllShowsBinding)bind(component, view, R.layout.activity__view_all_shows);
  }
}
