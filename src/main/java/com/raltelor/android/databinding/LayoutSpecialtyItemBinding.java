/*
 * Gives typed access to a specialty list-item layout with a topic TextView and a subtitle
 * TextView, bound to a FeedMasters object. Callers create it through inflate or bind. All of these
 * hand the same layout resource to the data-binding library and use the default binding component
 * when none is given. The subclass's setFeed stores the object and schedules the topic text to
 * refresh; getFeed returns the last value set, or null before any set.
 */
package com.raltelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;
import com.raltelor.android.db.model.FeedMasters;

public abstract class LayoutSpecialtyItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTopic;

  /**
   * Written by the subclass's setFeed and read both by getFeed and by the subclass when it
   * rebinds.
   */
  @Bindable
  protected FeedMasters mFeed;

  /**
   * Receives views that the subclass has already located in its mapped bindings array.
   */
  protected LayoutSpecialtyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvSubtitle, TextView tvTopic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSubtitle = tvSubtitle;
    this.tvTopic = tvTopic;
  }

  public abstract void setFeed(@Nullable FeedMasters feed);

  @Nullable
  public FeedMasters getFeed() {
    return mFeed;
  }

  @NonNull
  public static LayoutSpecialtyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSpecialtyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSpecialtyItemBinding>inflateInternal(inflater, R.layout.layout_specialty_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSpecialtyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSpecialtyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutSpecialtyItemBinding>inflateInternal(inflater, R.layout.layout_specialty_item, null, false, component);
  }

  /**
   * Expects the root view of this layout; the cast relies on the library returning this binding
   * type.
   */
  public static LayoutSpecialtyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSpecialtyItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSpecialtyItemBinding)bind(component, view, R.layout.layout_specialty_item);
  }
}
