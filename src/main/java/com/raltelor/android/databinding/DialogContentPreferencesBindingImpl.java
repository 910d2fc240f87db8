/*
 * Implements the preferences dialog binding. The constructor maps the layout's views into a
 * five-slot array, clears the binding tags it used and marks the binding dirty.
 * setIsSearchTermNotEmpty records the flag and requests a rebind, and executeBindings later turns
 * the flag into the clear button's visibility. Dirty bits are read and written under the instance
 * lock, because setters and the rebind run at different times.
 */
package com.raltelor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltelor.android.R;

public class DialogContentPreferencesBindingImpl extends DialogContentPreferencesBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps the ids of views that take no expression to their slots; slot 0 is the root and slot 1
    // is ivClose, which is found by its binding tag instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivBack, 2);
    sViewsWithIds.put(R.id.contentPreferencesSearch, 3);
    sViewsWithIds.put(R.id.rvContentPreferences, 4);
  }

  /**
   * Bit 0x1 marks the flag as changed and bit 0x2 forces a full rebind; starting at -1 sets every
   * bit.
   */
  private long mDirtyFlags = -1L;

  public DialogContentPreferencesBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DialogContentPreferencesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.EditText) bindings[3]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        );
    ((View) bindings[0]).setTag(null);
    // Clears the binding tags that mapBindings used to find the root and ivClose.
    this.ivClose.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 alone still passes the 0x3 test in executeBindings, so a full invalidation reapplies
        // the visibility.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // 18: id of the "isSearchTermNotEmpty" variable
    if (18 == variableId) {
      setIsSearchTermNotEmpty((Boolean) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setIsSearchTermNotEmpty(@Nullable Boolean isSearchTermNotEmpty) {
    this.mIsSearchTermNotEmpty = isSearchTermNotEmpty;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Reading and clearing the flags under one lock means that a setter arriving during the bind
      // marks a new pass instead of being lost.
      mDirtyFlags = 0;
    }
    // A null flag unboxes to false, so the button stays GONE until a true value arrives.
    if ((dirtyFlags & 0x3L) != 0) {
      // @{isSearchTermNotEmpty ? View.VISIBLE : View.GONE}
      this.ivClose.setVisibility(ViewDataBinding.safeUnbox(mIsSearchTermNotEmpty) ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound, so no field change triggers a rebind.
    return false;
  }
}
