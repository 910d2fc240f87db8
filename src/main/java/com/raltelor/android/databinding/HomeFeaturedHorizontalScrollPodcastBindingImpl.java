/*
 * Implements the featured-podcast binding, which has no variables. The constructor collects the
 * layout's three views, clears the root's binding tag and marks the binding dirty. executeBindings
 * only clears that dirty state, since no view takes a bound value.
 */
package com.raltelor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;

/** The data-binding compiler's implementation of {@link HomeFeaturedHorizontalScrollPodcastBinding}, absent from the first commit. */
public class HomeFeaturedHorizontalScrollPodcastBindingImpl extends HomeFeaturedHorizontalScrollPodcastBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The views found by id go to slots 1 and 2; slot 0 is the LinearLayout root.
    sViewsWithIds.put(R.id.podcast_indicator, 1);
    sViewsWithIds.put(R.id.podcast_list, 2);
  }

  private long mDirtyFlags = -1L;
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public HomeFeaturedHorizontalScrollPodcastBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root, the indicator and the list.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private HomeFeaturedHorizontalScrollPodcastBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.welrafen.podcasts.ui.custom.PageIndicator) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough, because a full rebind is the only change there is to track.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // This is true only between invalidateAll and the next executeBindings.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to apply; clearing the flags ends hasPendingBindings.
      mDirtyFlags = 0;
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    default:
      // No observable fields are registered, so any field id returns false.
      return false;
    }
  }
}
