/*
 * Binds the divider_item_podcast layout, which exposes one label TextView and two bindable values:
 * the label text and whether the label is shown. The setters are abstract; in
 * DividerItemPodcastBindingImpl each setter stores the value, marks it dirty and schedules a
 * rebind. The getters here only return whatever the last setter stored. The inflate and bind
 * overloads work like those of the other bindings, with the layout id fixed to
 * divider_item_podcast.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.R;

public abstract class DividerItemPodcastBinding extends ViewDataBinding {
  @NonNull
  public final TextView labelTextView;

  /**
   * Boxed so it can be null; the implementation unboxes null as false, which hides the label.
   */
  @Bindable
  protected Boolean mIsLabelVisible;

  /**
   * Null is passed straight to the label's text when bindings run.
   */
  @Bindable
  protected String mLabel;

  protected DividerItemPodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelTextView = labelTextView;
  }

  /**
   * Implementations must store the value in mLabel, because getLabel reads only that field.
   */
  public abstract void setLabel(@Nullable String label);

  @Nullable
  public String getLabel() {
    // Returns null until setLabel is called, even after the view has been bound once.
    return mLabel;
  }

  public abstract void setIsLabelVisible(@Nullable Boolean isLabelVisible);

  @Nullable
  public Boolean getIsLabelVisible() {
    // Returns the boxed value as stored, so a caller may see null where the view itself treats the
    // label as hidden.
    return mIsLabelVisible;
  }

  @NonNull
  public static DividerItemPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DividerItemPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast only holds because divider_item_podcast resolves to DividerItemPodcastBindingImpl,
    // which extends this class.
    return (DividerItemPodcastBinding)ViewDataBinding.inflateInternal(inflater, R.layout.divider_item_podcast, root, attachToRoot, component);
  }

  @NonNull
  public static DividerItemPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DividerItemPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (DividerItemPodcastBinding)ViewDataBinding.inflateInternal(inflater, R.layout.divider_item_podcast, null, false, component);
  }

  public static DividerItemPodcastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DividerItemPodcastBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view; it must have been inflated from divider_item_podcast.
    return (DividerItemPodcastBinding)bind(component, view, R.layout.divider_item_podcast);
  }
}
