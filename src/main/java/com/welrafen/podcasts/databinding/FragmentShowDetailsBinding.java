/*
 * Exposes the progress bar and episode list of the fragment_show_details layout as typed fields.
 * It also offers factories that create the binding by inflating that layout or by binding an
 * existing view. The overloads without a component pass DataBindingUtil.getDefaultComponent() to
 * the overloads that take one, so every path ends in ViewDataBinding with this layout.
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

public abstract class FragmentShowDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView showEpisodes;

  /**
   * Keeps references to the two views located in the inflated layout. The local field count is
   * handed to ViewDataBinding unchanged.
   */
  protected FragmentShowDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RecyclerView showEpisodes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.showEpisodes = showEpisodes;
  }

  @NonNull
  public static FragmentShowDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShowDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, attaches it only if attachToRoot is true, and returns
    // its binding as this type.
    return ViewDataBinding.<FragmentShowDetailsBinding>inflateInternal(inflater, R.layout.fragment_show_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShowDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShowDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent with attachToRoot false leaves the inflated view unattached to any
    // hierarchy.
    return ViewDataBinding.<FragmentShowDetailsBinding>inflateInternal(inflater, R.layout.fragment_show_details, null, false, component);
  }

  @NonNull
  public static FragmentShowDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShowDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of a fragment_show_details layout; ViewDataBinding resolves the
    // binding for it, and the result is cast to this type.
    return (FragmentShowDetailsBinding)bind(component, view, R.layout.fragment_show_details);
  }
}
