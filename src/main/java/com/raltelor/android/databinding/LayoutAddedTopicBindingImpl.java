/*
 * Implements the followed-topic row. The constructor maps five view slots, clears the binding tags
 * of the root and tvTopic, and schedules a first bind. setFeed, called directly or through
 * setVariable with id 13, stores the feed and sets a dirty bit. executeBindings then copies the
 * feed's specilatyName into tvTopic, or empties the label when the feed is null.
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

/** The data-binding compiler's implementation of {@link LayoutAddedTopicBinding}, absent from the first commit. */
public class LayoutAddedTopicBindingImpl extends LayoutAddedTopicBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivIcon, 2);
    sViewsWithIds.put(R.id.ivIconDash, 3);
    sViewsWithIds.put(R.id.dividerLine, 4);
  }

  /**
   * Bit 0x1 means the feed changed and bit 0x2 means a full rebind. The field starts with every
   * bit set, and the constructor's invalidateAll replaces that with 0x2.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public LayoutAddedTopicBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: 0 is the root, 1 is tvTopic (bound), 2 to 4 are the views found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private LayoutAddedTopicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // tvTopic is found by its binding tag rather than by an id, which is why it holds slot 1 and
    // is absent from sViewsWithIds.
    this.tvTopic.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Returns false for any other id, so the caller can tell that the variable is not part of this
    // layout.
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
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes a snapshot and clears the flags under the lock: a setFeed during the bind sets the
      // bit again and causes another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once, so the whole pass uses the same feed.
    FeedMasters feed = mFeed;
    java.lang.String specilatyName = null;
    // Either bit refreshes the label. For example, right after the constructor the flags are 0x2
    // and the feed is null, so the label is set to null text.
    if ((dirtyFlags & 0x3L) != 0) {
        if (feed != null) {
          specilatyName = feed.getSpecilatyName();
        }
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTopic, specilatyName);
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so every field change is ignored.
    switch (localFieldId) {
    default:
      return false;
    }
  }
}
