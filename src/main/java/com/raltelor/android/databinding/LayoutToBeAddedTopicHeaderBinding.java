/*
 * Gives typed access to a section header layout with a view named line, a title TextView and a
 * nullable title string. All inflate and bind overloads hand the same layout resource to the
 * data-binding library and use the default binding component when none is passed. The subclass
 * implements setTitle, and getTitle returns the stored field.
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

public abstract class LayoutToBeAddedTopicHeaderBinding extends ViewDataBinding {
  /**
   * A plain View held only as a field; no binding writes to it.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvTitle;

  /**
   * Written only by the subclass's setTitle and returned by getTitle.
   */
  @Bindable
  protected String mTitle;

  protected LayoutToBeAddedTopicHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View line, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.tvTitle = tvTitle;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static LayoutToBeAddedTopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the view is not added to
   * it.
   */
  @NonNull
  @Deprecated
  public static LayoutToBeAddedTopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutToBeAddedTopicHeaderBinding>inflateInternal(inflater, R.layout.layout_to_be_added_topic_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutToBeAddedTopicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutToBeAddedTopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutToBeAddedTopicHeaderBinding>inflateInternal(inflater, R.layout.layout_to_be_added_topic_header, null, false, component);
  }

  public static LayoutToBeAddedTopicHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects the root view of this layout; the cast relies on the library returning this binding
   * type.
   */
  @Deprecated
  public static LayoutToBeAddedTopicHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutToBeAddedTopicHeaderBinding)bind(component, view, R.layout.layout_to_be_added_topic_header);
  }
}
