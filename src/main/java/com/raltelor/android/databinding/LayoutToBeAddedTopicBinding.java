/*
 * Gives typed access to a topic row layout made of an icon ImageView and a topic TextView, bound
 * to a FeedMasters object. Each inflate and bind overload passes the same layout resource to the
 * data-binding library and fills in the default binding component when the caller gives none. The
 * subclass implements setFeed, storing the object and scheduling a refresh of the topic text;
 * getFeed returns the last value set, or null if none.
 */
package com.raltelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;
import com.raltelor.android.db.model.FeedMasters;

public abstract class LayoutToBeAddedTopicBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTopic;

  /**
   * Set by the subclass's setFeed and read there during rebinds; getFeed exposes it.
   */
  @Bindable
  protected FeedMasters mFeed;

  /**
   * Views arrive already resolved from the subclass's bindings array: the icon by id and the topic
   * by binding tag.
   */
  protected LayoutToBeAddedTopicBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon, TextView tvTopic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.tvTopic = tvTopic;
  }

  public abstract void setFeed(@Nullable FeedMasters feed);

  @Nullable
  public FeedMasters getFeed() {
    return mFeed;
  }

  @NonNull
  public static LayoutToBeAddedTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutToBeAddedTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutToBeAddedTopicBinding>inflateInternal(inflater, R.layout.layout_to_be_added_topic, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutToBeAddedTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutToBeAddedTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutToBeAddedTopicBinding>inflateInternal(inflater, R.layout.layout_to_be_added_topic, null, false, component);
  }

  public static LayoutToBeAddedTopicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects the root view of this layout; the cast relies on the library returning this binding
   * type.
   */
  @Deprecated
  public static LayoutToBeAddedTopicBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutToBeAddedTopicBinding)bind(component, view, R.layout.layout_to_be_added_topic);
  }
}
