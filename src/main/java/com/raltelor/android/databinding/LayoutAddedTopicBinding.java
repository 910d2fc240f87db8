/*
 * Holds typed references to a followed-topic row's divider, its two icons and its topic label,
 * plus the bindable feed whose name fills the label. The subclass supplies the views through the
 * protected constructor and applies the feed when it rebinds. The static inflate overloads create
 * the row from layout_added_topic, and bind wraps a view that was already inflated from it.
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

/**
 * Binding for layout_added_topic (the data-binding compiler's class, absent from the first commit): a followed
 * topic with its remove icon, drag handle and divider; the feed's specilatyName fills tvTopic.
 */
public abstract class LayoutAddedTopicBinding extends ViewDataBinding {
  @NonNull
  public final View dividerLine;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIconDash;

  @NonNull
  public final TextView tvTopic;

  /**
   * Stored by the subclass's setFeed; a null feed empties the label on the next rebind.
   */
  @Bindable
  protected FeedMasters mFeed;

  protected LayoutAddedTopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerLine,
      ImageView ivIcon,
      ImageView ivIconDash,
      TextView tvTopic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerLine = dividerLine;
    this.ivIcon = ivIcon;
    this.ivIconDash = ivIconDash;
    this.tvTopic = tvTopic;
  }

  /**
   * Implementations store the feed, mark it as changed and request a rebind; the label is not
   * updated until that rebind runs.
   */
  public abstract void setFeed(@Nullable FeedMasters feed);

  @Nullable
  public FeedMasters getFeed() {
    return mFeed;
  }

  @NonNull
  public static LayoutAddedTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAddedTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutAddedTopicBinding>inflateInternal(inflater, R.layout.layout_added_topic, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAddedTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAddedTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with no parent; the caller attaches the root itself.
    return ViewDataBinding.<LayoutAddedTopicBinding>inflateInternal(inflater, R.layout.layout_added_topic, null, false, component);
  }

  public static LayoutAddedTopicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAddedTopicBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding that the layout id maps to for this view, cast to this type.
    return (LayoutAddedTopicBinding)bind(component, view, R.layout.layout_added_topic);
  }
}
