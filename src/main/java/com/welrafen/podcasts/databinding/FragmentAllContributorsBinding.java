/*
 * Ties the fragment_all_contributors layout to a typed holder that exposes its one RecyclerView,
 * so callers reach the list without looking it up by id. Each inflate or bind overload ends in one
 * of two ViewDataBinding helpers, and the shorter forms pass in DataBindingUtil's default
 * component.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrafen.podcasts.R;

public abstract class FragmentAllContributorsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView allContributorsList;

  /**
   * A concrete subclass finds the list view and passes it in; the field is final, so the reference
   * stays fixed for the life of the binding.
   */
  protected FragmentAllContributorsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView allContributorsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allContributorsList = allContributorsList;
  }

  @NonNull
  public static FragmentAllContributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the caller must add the returned root view to root, and root
    // supplies only its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAllContributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAllContributorsBinding>inflateInternal(inflater, R.layout.fragment_all_contributors, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAllContributorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAllContributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the root view comes back detached and
    // without layout parameters from a parent.
    return ViewDataBinding.<FragmentAllContributorsBinding>inflateInternal(inflater, R.layout.fragment_all_contributors, null, false, component);
  }

  public static FragmentAllContributorsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAllContributorsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The binding is found through the layout id, so view must be the root of an inflated
    // fragment_all_contributors.
    return (FragmentAllContributorsBinding)bind(component, view, R.layout.fragment_all_contributors);
  }
}
