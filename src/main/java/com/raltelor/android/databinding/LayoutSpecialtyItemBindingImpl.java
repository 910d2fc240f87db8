/*
 * Implements the specialty item binding. It finds the root, topic and subtitle views, tracks
 * changes in a dirty mask, and on rebind writes the feed's specialty name into the topic TextView.
 * Both setFeed and invalidateAll mark bits and call requestRebind, which schedules
 * executeBindings. That method snapshots and clears the mask under the lock, then updates the view
 * if either bit was set.
 */
package com.raltelor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;
import com.raltelor.android.db.model.FeedMasters;

public class LayoutSpecialtyItemBindingImpl extends LayoutSpecialtyItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The subtitle has no binding expression, so it is located by its view id and placed in slot
    // 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvSubtitle, 2);
  }

  private long mDirtyFlags = -1L;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public LayoutSpecialtyItemBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: 0 is the root ConstraintLayout, 1 is the topic TextView found through its
    // binding tag, and 2 is the subtitle found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private LayoutSpecialtyItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Only views located by binding tags have those tags cleared; the subtitle was found by id and
    // carries none.
    this.tvTopic.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 forces a full pass; under the 0x3 mask in executeBindings, it refreshes the topic
        // text even if the feed never changed.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 13: id of the "feed" variable
    if (13 == variableId) {
      setFeed((FeedMasters) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFeed(@Nullable FeedMasters Feed) {
    this.mFeed = Feed;
    synchronized(this) {
      // 0x1 marks the feed as changed, and the OR keeps any pending 0x2 intact.
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners of property 13, the same id that setVariable maps to this setter.
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and then zeroing under the lock lets setters that run during the pass set fresh
      // bits for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    FeedMasters feed = mFeed;
    java.lang.String specilatyName = null;

    // Example: after setFeed alone, dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so the name is
    // read; a null feed leaves it null.
    if ((dirtyFlags & 0x3L) != 0) {

        if (feed != null) {
          // read feed.specilatyName
          specilatyName = feed.getSpecilatyName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // Runs on the same condition as the read above, so a null name blanks the topic text.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTopic, specilatyName);
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    default:
      return false;
    }
  }
}
