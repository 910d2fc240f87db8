/*
 * Selectable API environments, parcelled by constant name and restored through valueOf in
 * createFromParcel.
 */
package com.welrafen.conversationalai.environment

import android.os.Parcel
import android.os.Parcelable

enum class ConversationalAIApiEnvironment : Parcelable {
    PROD,
    STAGING,
    QA,
    DEV;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConversationalAIApiEnvironment> {
        override fun createFromParcel(parcel: Parcel): ConversationalAIApiEnvironment {
            // valueOf throws on an unknown name, so renaming a constant breaks parcels written
            // with the old name.
            return ConversationalAIApiEnvironment.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ConversationalAIApiEnvironment?> {
            return arrayOfNulls(size)
        }
    }
}
