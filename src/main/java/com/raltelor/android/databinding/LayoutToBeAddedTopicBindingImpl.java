/*
 * Implements the topic row binding. It maps the root, topic and icon views, records changes in a
 * dirty mask, and on rebind copies the feed's specialty name into the topic TextView. setFeed and
 * invalidateAll set mask bits and call requestRebind to schedule executeBindings. That method
 * takes and zeroes the mask under the lock, then writes the text when either bit is present. The
 * icon is only exposed as a field and is never written during a rebind.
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

public class LayoutToBeAddedTopicBindingImpl extends LayoutToBeAddedTopicBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The icon has no binding expression, so it is found by view id and stored in slot 2.
    sViewsWithIds.put(R.id.ivIcon, 2);
  }

  private long mDirtyFlags = -1L;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public LayoutToBeAddedTopicBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: 0 is the root ConstraintLayout, 1 is the tagged topic TextView, and 2 is the
    // icon located by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private LayoutToBeAddedTopicBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears only tags that mapBindings used; the icon, found by id, has none to clear.
    this.tvTopic.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The 0x2 bit requests a full pass, so the topic text is rewritten even without a feed
        // change.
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
      // Sets the feed-changed bit without dropping a pending full-invalidation bit.
      mDirtyFlags |= 0x1L;
    }
    // Property 13 matches the id that setVariable routes here, so observers of that id are told
    // the feed changed.
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking a snapshot and then clearing means bits set by a setter during this pass survive
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    FeedMasters feed = mFeed;
    java.lang.String specilatyName = null;

    // Example: right after construction dirtyFlags is 0x2, and 0x2 & 0x3 is nonzero, so the name
    // is read, or stays null when no feed is set yet.
    if ((dirtyFlags & 0x3L) != 0) {

        if (feed != null) {
          // read feed.specilatyName
          specilatyName = feed.getSpecilatyName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // Uses the same mask test as the read above; a null name leaves the topic text empty.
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
