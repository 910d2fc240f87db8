/*
 * Holds an environment's id, name, optional base URL, active flag and optional string parameters,
 * and lets Android carry it through a Parcel. writeToParcel writes the fields in a fixed order and
 * Creator.createFromParcel reads them back in that same order, so the two must change together.
 * The platform uses CREATOR to rebuild instances.
 */
package com.welrafen.environment.data

import android.os.Parcel
import android.os.Parcelable

data class Environment(
    var id: String,
    var name: String,
    var baseUrl: String? = null,
    var isActive: Boolean = false,
    var parameters: HashMap<String, String>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.name)
        dest.writeString(this.baseUrl)
        dest.writeInt(if (this.isActive) 1 else 0)
        // A 0/1 flag keeps a null map apart from an empty one, and the size comes before the
        // pairs; for example, {a=1} writes 1, 1, "a", "1".
        if (this.parameters == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(parameters!!.size)
            for (entry in parameters!!.entries) {
                dest.writeString(entry.key)
                dest.writeString(entry.value)
            }
        }
    }

    class Creator : Parcelable.Creator<Environment> {
        override fun createFromParcel(parcel: Parcel): Environment {
            // Id and name are asserted non-null because writeToParcel always writes them from
            // non-null properties.
            val id = parcel.readString()!!
            val name = parcel.readString()!!
            val baseUrl = parcel.readString()
            val isActive = parcel.readInt() != 0
            var parameters: HashMap<String, String>? = null
            if (parcel.readInt() != 0) {
                val size: Int = parcel.readInt()
                parameters = HashMap(size)
                for (i: Int in 0 until size) {
                    parameters[parcel.readString()!!] = parcel.readString()!!
                }
            }
            return Environment(id, name, baseUrl, isActive, parameters)
        }

        override fun newArray(size: Int): Array<Environment?> {
            return Array(size, { null })
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Environment> = Creator()
    }
}
