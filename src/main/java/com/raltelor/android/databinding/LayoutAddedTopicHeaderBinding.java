/*
 * Gives typed access to a layout whose title TextView is exposed as tvTitle and which carries a
 * nullable title string. Callers get an instance through inflate or bind. Every overload hands the
 * same layout resource to the data-binding library and fills in the default binding component when
 * the caller passes none. The concrete subclass supplies setTitle and the rebinding logic, and
 * getTitle reads back the field that subclass writes.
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

public abstract class LayoutAddedTopicHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  /**
   * Kept here so getTitle can return it; only the subclass's setTitle writes it.
   */
  @Bindable
  protected String mTitle;

  protected LayoutAddedTopicHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the returned binding's root
   * view is not added to it.
   */
  @NonNull
  public static LayoutAddedTopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAddedTopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutAddedTopicHeaderBinding>inflateInternal(inflater, R.layout.layout_added_topic_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAddedTopicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAddedTopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutAddedTopicHeaderBinding>inflateInternal(inflater, R.layout.layout_added_topic_header, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout; the cast relies on the library returning a
   * binding of this type.
   */
  public static LayoutAddedTopicHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAddedTopicHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutAddedTopicHeaderBinding)bind(component, view, R.layout.layout_added_topic_header);
  }
}
