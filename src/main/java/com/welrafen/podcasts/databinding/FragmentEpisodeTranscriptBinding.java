/*
 * Binds the fragment_episode_transcript layout to a PodcastTranscriptViewModel, exposing the
 * transcript text view and its title container as final fields. The view model is a bindable
 * variable; its setter is abstract, so a concrete subclass stores it and updates the views. The
 * static factories inflate the layout or bind an existing root through ViewDataBinding, and the
 * forms without a component argument use DataBindingUtil's default component.
 */
package com.welrafen.podcasts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrafen.podcasts.R;
import com.welrafen.podcasts.ui.transcript.PodcastTranscriptViewModel;

public abstract class FragmentEpisodeTranscriptBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView transcript;

  @NonNull
  public final FrameLayout transcriptTitle;

  /**
   * Holds the last view model that was set; it is null until a setter runs. The getter below
   * returns it unchanged.
   */
  @Bindable
  protected PodcastTranscriptViewModel mViewModel;

  protected FragmentEpisodeTranscriptBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView transcript, FrameLayout transcriptTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.transcript = transcript;
    this.transcriptTitle = transcriptTitle;
  }

  /**
   * Implementations must store the model in mViewModel and request a rebind; assigning the field
   * directly would leave the views stale.
   */
  public abstract void setViewModel(@Nullable PodcastTranscriptViewModel viewModel);

  @Nullable
  public PodcastTranscriptViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentEpisodeTranscriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only lends layout parameters and the caller adds the
    // returned root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEpisodeTranscriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEpisodeTranscriptBinding>inflateInternal(inflater, R.layout.fragment_episode_transcript, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEpisodeTranscriptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEpisodeTranscriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the root view and chooses its layout
    // parameters.
    return ViewDataBinding.<FragmentEpisodeTranscriptBinding>inflateInternal(inflater, R.layout.fragment_episode_transcript, null, false, component);
  }

  public static FragmentEpisodeTranscriptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEpisodeTranscriptBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id selects the binding, so view must be the root of an inflated
    // fragment_episode_transcript.
    return (FragmentEpisodeTranscriptBinding)bind(component, view, R.layout.fragment_episode_transcript);
  }
}
