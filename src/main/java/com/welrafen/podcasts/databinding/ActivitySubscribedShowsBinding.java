/*
 * Binds the activity_subscribed_shows layout and exposes four of its views: a RecyclerView, an
 * ImageView, a FrameLayout and a RelativeLayout. Unlike the container-only layouts, it hands a
 * list view straight to callers, who set its adapter and layout manager themselves. A concrete
 * subclass locates the four views and passes them to the protected constructor. All inflate
 * overloads reach ViewDataBinding.inflateInternal with this layout id, and bind wraps an existing
 * view. Overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrafen.podcasts.R;

/**
 * The fields are public and final, so callers reach the views directly without findViewById.
 */
public abstract class ActivitySubscribedShowsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView allShowsList;

  @NonNull
  public final ImageView ivHeadphone;

  @NonNull
  public final FrameLayout miniContainer;

  @NonNull
  public final RelativeLayout rlEmptyScreen;

  /**
   * The four views are assigned in parameter order after the base class records the root and local
   * field count.
   */
  protected ActivitySubscribedShowsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView allShowsList, ImageView ivHeadphone,
      FrameLayout miniContainer, RelativeLayout rlEmptyScreen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allShowsList = allShowsList;
    this.ivHeadphone = ivHeadphone;
    this.miniContainer = miniContainer;
    this.rlEmptyScreen = rlEmptyScreen;
  }

  @NonNull
  public static ActivitySubscribedShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscribedShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root, and with false root only supplies layout
    // params.
    return ViewDataBinding.<ActivitySubscribedShowsBinding>inflateInternal(inflater, R.layout.activity_subscribed_shows, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySubscribedShowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySubscribedShowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root gives a detached tree, so the caller must add it to a parent.
    return ViewDataBinding.<ActivitySubscribedShowsBinding>inflateInternal(inflater, R.layout.activity_subscribed_shows, null, false, component);
  }

  public static ActivitySubscribedShowsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySubscribedShowsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the base result to this class for the activity_subscribed_shows layout id.
    return (ActivitySubscribedShowsBinding)bind(component, view, R.layout.activity_subscribed_shows);
  }
}
