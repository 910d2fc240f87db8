/*
 * Puts the chosen specialty's name into the row's text view. Setting the content preference sets
 * flag bit 0x1 and schedules a bind pass, and invalidateAll sets bit 0x4. executeBindings writes
 * the text only when either bit is set, then clears all flags.
 */
package com.raltelor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.raltelor.android.db.model.FeedMasters;

public class ContentPreferencesItemBindingImpl extends ContentPreferencesItemBinding {

  private long mDirtyFlags = -1L;

  public ContentPreferencesItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: 0 holds the root and 1 holds the name text view. No include table and no id table
    // are passed.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }

  private ContentPreferencesItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    this.tvContentPreferenceName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
    // 4: "contentPreference", 19: "isSelected"
    if (4 == variableId) {
      setContentPreference((FeedMasters) variable);
    } else if (19 == variableId) {
      setIsSelected((Boolean) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setContentPreference(@Nullable FeedMasters contentPreference) {
    this.mContentPreference = contentPreference;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that variable 4 changed, before it schedules the rebind.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setIsSelected(@Nullable Boolean isSelected) {
    // Only stores the value. No flag is set, no rebind is scheduled, and executeBindings never
    // reads this variable.
    this.mIsSelected = isSelected;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // 0x5 covers the preference bit and the invalidate-all bit. For example, after the
    // constructor's invalidateAll the flags are 0x4, and 0x4 & 0x5 is nonzero, so the text is
    // written. A null preference clears the text.
    if ((dirtyFlags & 0x5L) != 0) {
      // @{contentPreference.specilatyName}
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContentPreferenceName,
          mContentPreference != null ? mContentPreference.getSpecilatyName() : null);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
