/*
 * Binds the activity_transcript layout and exposes a player container, a toolbar view and a
 * transcript container as final fields. ActivityTranscriptBindingImpl extends this class and
 * supplies those views, in this constructor's order, from the slots it maps. The static inflate
 * overloads create the tree through ViewDataBinding.inflateInternal with this layout id, and bind
 * wraps a view already inflated. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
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

public abstract class ActivityTranscriptBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout podcastPlayerContainer;

  @NonNull
  public final View toolbarLayout;

  @NonNull
  public final FrameLayout transcriptContainer;

  /**
   * The parameter order is podcastPlayerContainer, toolbarLayout, transcriptContainer, and callers
   * must pass the views in that order.
   */
  protected ActivityTranscriptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout podcastPlayerContainer, View toolbarLayout, FrameLayout transcriptContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.podcastPlayerContainer = podcastPlayerContainer;
    this.toolbarLayout = toolbarLayout;
    this.transcriptContainer = transcriptContainer;
  }

  @NonNull
  public static ActivityTranscriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component and otherwise changes nothing.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTranscriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTranscriptBinding>inflateInternal(inflater, R.layout.activity_transcript, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTranscriptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTranscriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is unattached.
    return ViewDataBinding.<ActivityTranscriptBinding>inflateInternal(inflater, R.layout.activity_transcript, null, false, component);
  }

  public static ActivityTranscriptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTranscriptBinding bind(@NonNull View view, @Nullable Object component) {
    // The base result for this layout id is cast to ActivityTranscriptBinding.
    return (ActivityTranscriptBinding)bind(component, view, R.layout.activity_transcript);
  }
}
