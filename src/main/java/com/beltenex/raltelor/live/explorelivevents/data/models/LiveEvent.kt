/*
 * Holds one live event's listing, registration, location and country-filter data as a Kotlin data
 * class that Android can pass between components through a Parcel and that sorts by start time.
 * compareTo parses both startDate strings with the toZonedDate extension and falls back to 0 when
 * that fails. equals and hashCode use the same subset of fields, leaving out eventPresence,
 * virtualEventPlatform, eventType and the address fields. writeToParcel and
 * CREATOR.createFromParcel must list the fields in the same order and with the same types, or
 * every value after the first mismatch is read into the wrong property.
 */
package com.beltenex.raltelor.live.explorelivevents.data.models

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.beltenex.raltelor.live.explorelivevents.util.toZonedDate
import org.threeten.bp.ZonedDateTime

/**
 * The explicit equals and hashCode below replace the ones a data class would generate. toString,
 * copy and componentN still cover all thirty-four constructor properties. The var properties can
 * change after construction, which changes hashCode for an instance already stored in a HashSet or
 * used as a HashMap key.
 */
data class LiveEvent(
    var specialty: String = "",
    var speakers: List<String> = emptyList(),
    var id: String = "",
    var aventriId: String? = null,
    var eventSource: String? = null,
    var date: String = "",
    var header: String? = null,
    var title: String = "",
    var description: String? = null,
    var startDate: String = "",
    var endDate: String? = null,
    var location: String? = null,
    var registerLink: String = "",
    var registerLabel: String? = null,
    var excludeIfCountry: String? = null,
    var includeIfCountry: String? = null,
    var isAccredited: Boolean = false,
    var imageUrl: String? = null,
    var specialties: List<String> = emptyList(),
    var specialtyDisplayNames: List<String> = emptyList(),
    var provisionalRegisterLink: String = "",
    var eventPresence: String? = null,
    var virtualEventPlatform: String? = null,
    var eventType: String? = null,
    var isP2PEvent: Boolean = false,
    var isPromoEvent: Boolean = true,
    val locationName : String? = null,
    val addressLine1 : String? = null,
    val addressLine3 : String? = null,
    val city : String? = null,
    val state : String? = null,
    val country : String? = null,
    val postalCode : String? = null,
    val tenantId: String? = null
) : Parcelable, Comparable<LiveEvent> {

    /**
     * Orders events by startDate ascending. It uses ZonedDateTime.compareTo, which compares the
     * instant first and then the local date-time. Two starts at the same instant written with
     * different offsets therefore do not compare as 0.
     */
    override fun compareTo(other: LiveEvent): Int {
        try {
            // An unparsable start date fails the cast and is logged below
            val thisDate = startDate.toZonedDate() as ZonedDateTime
            val otherDate = other.startDate.toZonedDate() as ZonedDateTime

            return thisDate.compareTo(otherDate)
        }catch (e: Exception){
            // Any failure, from parsing or from the cast, is logged and the pair is reported as
            // equal in order rather than thrown to the caller.
            Log.e("LiveEvent", "$e")
            return 0
        }
    }

    /**
     * Two events that differ only in presence, platform, event type or address fields still count
     * as equal here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A data class is final, so this check accepts only LiveEvent instances and rejects null.
        if (javaClass != other?.javaClass) return false

        other as LiveEvent

        if (specialty != other.specialty) return false
        if (speakers != other.speakers) return false
        if (id != other.id) return false
        if (aventriId != other.aventriId) return false
        if (eventSource != other.eventSource) return false
        if (date != other.date) return false
        if (header != other.header) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (location != other.location) return false
        if (registerLink != other.registerLink) return false
        if (registerLabel != other.registerLabel) return false
        if (excludeIfCountry != other.excludeIfCountry) return false
        if (includeIfCountry != other.includeIfCountry) return false
        if (isAccredited != other.isAccredited) return false
        if (imageUrl != other.imageUrl) return false
        if (specialties != other.specialties) return false
        if (specialtyDisplayNames != other.specialtyDisplayNames) return false
        if (provisionalRegisterLink != other.provisionalRegisterLink) return false
        if (isP2PEvent != other.isP2PEvent) return false
        if (isPromoEvent != other.isPromoEvent) return false
        if (tenantId != other.tenantId) return false

        return true
    }

    /**
     * Combines the same twenty-four fields that equals compares, each step multiplying by 31. This
     * keeps equal events at equal hash codes. A null field adds 0 and overflow simply wraps. For
     * example, with every field at its default, the step for id gives 31 * result + 0, since the
     * empty string hashes to 0.
     */
    override fun hashCode(): Int {
        var result = specialty.hashCode()
        result = 31 * result + speakers.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (aventriId?.hashCode() ?: 0)
        result = 31 * result + (eventSource?.hashCode() ?: 0)
        result = 31 * result + date.hashCode()
        result = 31 * result + (header?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + startDate.hashCode()
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + registerLink.hashCode()
        result = 31 * result + (registerLabel?.hashCode() ?: 0)
        result = 31 * result + (excludeIfCountry?.hashCode() ?: 0)
        result = 31 * result + (includeIfCountry?.hashCode() ?: 0)
        result = 31 * result + isAccredited.hashCode()
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + specialties.hashCode()
        result = 31 * result + specialtyDisplayNames.hashCode()
        result = 31 * result + provisionalRegisterLink.hashCode()
        result = 31 * result + isP2PEvent.hashCode()
        result = 31 * result + isPromoEvent.hashCode()
        result = 31 * result + (tenantId?.hashCode() ?: 0)
        return result
    }

    /**
     * No file descriptors are written, so there are no special contents to flag.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each String? goes through writeString, which also writes null. Lists use writeStringList,
     * which createStringArrayList reads back as an ArrayList.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(specialty)
            writeStringList(speakers)
            writeString(id)
            writeString(aventriId)
            writeString(eventSource)
            writeString(date)
            writeString(header)
            writeString(title)
            writeString(description)
            writeString(startDate)
            writeString(endDate)
            writeString(location)
            writeString(registerLink)
            writeString(registerLabel)
            writeString(excludeIfCountry)
            writeString(includeIfCountry)
            // Parcel has no plain boolean writer used here, so each flag travels as 1 or 0. The
            // reader treats any non-zero value as true.
            writeInt(if (isAccredited) 1 else 0)
            writeString(imageUrl)
            writeStringList(specialties)
            writeStringList(specialtyDisplayNames)
            writeString(provisionalRegisterLink)
            writeString(eventPresence)
            writeString(virtualEventPlatform)
            writeString(eventType)
            writeInt(if (isP2PEvent) 1 else 0)
            writeInt(if (isPromoEvent) 1 else 0)
            writeString(locationName)
            writeString(addressLine1)
            writeString(addressLine3)
            writeString(city)
            writeString(state)
            writeString(country)
            writeString(postalCode)
            writeString(tenantId)
        }
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on LiveEvent, which is
     * the field Android looks up to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LiveEvent> {
        /**
         * Reads in exactly the order writeToParcel writes. The !! calls sit on properties that are
         * non-null in Kotlin, so a parcel written by writeToParcel supplies a value for each. A
         * parcel built any other way can throw NullPointerException there.
         */
        override fun createFromParcel(parcel: Parcel): LiveEvent {
            return LiveEvent(
                specialty = parcel.readString()!!,
                speakers = parcel.createStringArrayList()!!,
                id = parcel.readString()!!,
                aventriId = parcel.readString(),
                eventSource = parcel.readString(),
                date = parcel.readString()!!,
                header = parcel.readString(),
                title = parcel.readString()!!,
                description = parcel.readString(),
                startDate = parcel.readString()!!,
                endDate = parcel.readString(),
                location = parcel.readString(),
                registerLink = parcel.readString()!!,
                registerLabel = parcel.readString(),
                excludeIfCountry = parcel.readString(),
                includeIfCountry = parcel.readString(),
                isAccredited = parcel.readInt() != 0,
                imageUrl = parcel.readString(),
                specialties = parcel.createStringArrayList()!!,
                specialtyDisplayNames = parcel.createStringArrayList()!!,
                provisionalRegisterLink = parcel.readString()!!,
                eventPresence = parcel.readString(),
                virtualEventPlatform = parcel.readString(),
                eventType = parcel.readString(),
                isP2PEvent = parcel.readInt() != 0,
                isPromoEvent = parcel.readInt() != 0,
                locationName = parcel.readString(),
                addressLine1 = parcel.readString(),
                addressLine3 = parcel.readString(),
                city = parcel.readString(),
                state = parcel.readString(),
                country = parcel.readString(),
                postalCode = parcel.readString(),
                tenantId = parcel.readString()
            )
        }

        /**
         * Returns an array of the requested length with every slot null, for the framework to fill
         * when it unparcels arrays of events.
         */
        override fun newArray(size: Int): Array<LiveEvent?> {
            return arrayOfNulls(size)
        }
    }

}
