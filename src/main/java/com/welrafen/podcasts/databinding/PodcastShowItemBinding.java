/*
 * Declares the binding for podcast_show_item: two non-null view fields, a bindable PodcastShowRow,
 * and static factories that either inflate the layout or attach to an existing view. Each inflate
 * and bind overload ends in the library's inflateInternal or bind with R.layout.podcast_show_item,
 * and the default component is used when none is given. A subclass must supply setPodcastShow.
 */
package com.welrafen.podcasts.databinding;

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
import com.welrafen.podcasts.R;
import com.welrafen.podcasts.database.PodcastShowRow;

/**
 * Binding for podcast_show_item: the show image and title (the data-binding compiler's class, which the first commit lacks).
 */
public abstract class PodcastShowItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView showImage;

  @NonNull
  public final TextView showTitle;

  @Bindable
  protected PodcastShowRow mPodcastShow;

  /**
   * The subclass passes in the views it looked up by id, and they are kept as final fields.
   */
  protected PodcastShowItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView showImage,
      TextView showTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.showImage = showImage;
    this.showTitle = showTitle;
  }

  /**
   * An implementation stores the row, marks it dirty and requests a rebind, so the title changes
   * on the next binding pass rather than at once.
   */
  public abstract void setPodcastShow(@Nullable PodcastShowRow podcastShow);

  @Nullable
  public PodcastShowRow getPodcastShow() {
    return mPodcastShow;
  }

  @NonNull
  public static PodcastShowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Falls back to the default DataBindingComponent so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastShowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PodcastShowItemBinding>inflateInternal(inflater, R.layout.podcast_show_item, root, attachToRoot, component);
  }

  @NonNull
  public static PodcastShowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastShowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller has to add the returned root
    // view itself.
    return ViewDataBinding.<PodcastShowItemBinding>inflateInternal(inflater, R.layout.podcast_show_item, null, false, component);
  }

  public static PodcastShowItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PodcastShowItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from podcast_show_item.
    return (PodcastShowItemBinding)bind(component, view, R.layout.podcast_show_item);
  }
}
