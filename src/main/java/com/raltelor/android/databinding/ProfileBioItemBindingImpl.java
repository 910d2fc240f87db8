/*
 * Copies the name, initials, location and profession of a ProfileBioItem into four text views.
 * setProfileData stores the item, sets dirty bit 0x1, notifies observers and requests a rebind.
 * executeBindings later takes and clears the flags under the lock and writes the text when bit 0x1
 * or the invalidate bit 0x2 is set. A null item leaves all four strings null, and null is what the
 * views receive. The card, consult row and loading bar are only exposed as fields and are never
 * written here.
 */
package com.raltelor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.raltelor.android.R;

public class ProfileBioItemBindingImpl extends ProfileBioItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the three unbound views are listed, in slots 5 to 7. The constructor still reads
        // slots 1 to 4 as the bound text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_container, 5);
        sViewsWithIds.put(R.id.view_consult, 6);
        sViewsWithIds.put(R.id.view_consult_loading, 7);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ProfileBioItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: 0 root FrameLayout, 1 initials, 2 name, 3 profession, 4 location, 5 card, 6
        // consult row, 7 loading bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProfileBioItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to fit the parent's parameters; for example, slot 4 (location) is
        // passed third.
        super(bindingComponent, root, 0
            , (CardView) bindings[5]
            , (com.welrafen.wbmdcommons.customviews.CustomFontTextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags used to find the bound text views once they have been mapped.
        this.textInitials.setTag(null);
        this.textLocation.setTag(null);
        this.textName.setTag(null);
        this.textProfession.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and schedules the first pass, so text is written even if setProfileData is
        // never called.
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
        boolean variableSet = true;
        // Only id 31 is accepted; other ids return false, and a value of the wrong type fails at
        // the cast.
        if (31 == variableId) {
            setProfileData((com.raltelor.android.profile.model.ProfileBioItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProfileData(@Nullable com.raltelor.android.profile.model.ProfileBioItem ProfileData) {
        this.mProfileData = ProfileData;
        synchronized(this) {
            // OR keeps any pending invalidate bit, so 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 31 on this binding learn that the item was replaced.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the same lock, so a setProfileData during the pass sets
        // a fresh bit and causes another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.raltelor.android.profile.model.ProfileBioItem profileData = mProfileData;
        java.lang.String profileDataName = null;
        java.lang.String profileDataInitials = null;
        java.lang.String profileDataLocation = null;
        java.lang.String profileDataProfession = null;

        // The mask 0x3 covers bit 0x1 from setProfileData and bit 0x2 from invalidateAll. For
        // example, flags 0x1 give 0x1 & 0x3 = 1, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the getters are skipped and every string stays null.
                if (profileData != null) {
                    // read profileData.name
                    profileDataName = profileData.getName();
                    // read profileData.initials
                    profileDataInitials = profileData.getInitials();
                    // read profileData.location
                    profileDataLocation = profileData.getLocation();
                    // read profileData.profession
                    profileDataProfession = profileData.getProfession();
                }
        }
        // Same mask as above, so the views are written only on passes where the values were just
        // read.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.textInitials, profileDataInitials);
            TextViewBindingAdapter.setText(this.textLocation, profileDataLocation);
            TextViewBindingAdapter.setText(this.textName, profileDataName);
            TextViewBindingAdapter.setText(this.textProfession, profileDataProfession);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
