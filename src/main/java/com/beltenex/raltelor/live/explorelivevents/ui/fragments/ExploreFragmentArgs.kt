/*
 * Carries the explore screen's navigation arguments between a typed Kotlin value and the two
 * key-value stores that Android navigation uses, a Bundle and a SavedStateHandle. toBundle and
 * toSavedStateHandle write every field under a fixed string key, and fromBundle and
 * fromSavedStateHandle read those same keys back. A key renamed in one writer must therefore be
 * renamed in the matching reader. The readers require the base_url, liveEventId, email, envId,
 * joinPreference, uac and specialty keys, and fall back to null when styleManager or med_session
 * is absent. Only base_url and envId must also hold a non-null value.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager
import java.io.Serializable

/**
 * Only styleManager and medSession have defaults, and these are the two fields the readers accept
 * as missing keys.
 */
data class ExploreFragmentArgs(
  val baseUrl: String,
  val liveEventId: String?,
  val email: String?,
  val envId: String,
  val joinPreference: String?,
  val uac: String?,
  val specialty: Array<String>?,
  val styleManager: StyleManager? = null,
  val medSession: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("base_url", this.baseUrl)
    // The put method is chosen by checking StyleManager's class at runtime. If StyleManager
    // implements neither interface, no styleManager key is written, so fromBundle later reads it
    // as null.
    if (Parcelable::class.java.isAssignableFrom(StyleManager::class.java)) {
        result.putParcelable("styleManager", this.styleManager as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(StyleManager::class.java)) {
        result.putSerializable("styleManager", this.styleManager as Serializable?)
    }
    // putString stores the key even when the value is null. containsKey then still reports it, so
    // nullable fields round-trip as null instead of failing as missing.
    result.putString("med_session", this.medSession)
    result.putString("liveEventId", this.liveEventId)
    result.putString("email", this.email)
    result.putString("envId", this.envId)
    result.putString("joinPreference", this.joinPreference)
    result.putString("uac", this.uac)
    // A null specialty array is written as a present key with a null value, which fromBundle
    // accepts.
    result.putStringArray("specialty", this.specialty)
    return result
  }

  /**
   * Mirrors toBundle with the same keys, so fromSavedStateHandle can read the result. Nulls are
   * stored as present keys here as well.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["base_url"] = this.baseUrl
    if (Parcelable::class.java.isAssignableFrom(StyleManager::class.java)) {
        result["styleManager"] = this.styleManager as Parcelable?
    } else if (Serializable::class.java.isAssignableFrom(StyleManager::class.java)) {
        result["styleManager"] = this.styleManager as Serializable?
    }
    result["med_session"] = this.medSession
    result["liveEventId"] = this.liveEventId
    result["email"] = this.email
    result["envId"] = this.envId
    result["joinPreference"] = this.joinPreference
    result["uac"] = this.uac
    // The array is stored as it is, and fromSavedStateHandle reads it back as Array<String>.
    result["specialty"] = this.specialty
    return result
  }

  companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ExploreFragmentArgs {
      // Setting this class's loader lets a parcelled or serialized StyleManager be rebuilt with
      // the app's own classes when the bundle is read.
      bundle.setClassLoader(ExploreFragmentArgs::class.java.getClassLoader())
      val baseUrl: String
      // A missing key and a null value are reported as separate errors. Both reject the bundle,
      // because baseUrl is non-null.
      if (bundle.containsKey("base_url")) {
        val baseUrl2 = bundle.getString("base_url")
        if (baseUrl2 != null) {
          baseUrl = baseUrl2
        } else {
          throw IllegalArgumentException("Argument \"base_url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"base_url\" is missing and does not have an android:defaultValue")
      }
      val styleManager: StyleManager?
      if (!bundle.containsKey("styleManager")) {
        styleManager = null
      } else {
        // This check is on the StyleManager type, not on the stored value. It runs only when the
        // key is present, so an absent key never reaches it.
        if (!Parcelable::class.java.isAssignableFrom(StyleManager::class.java)
            && !Serializable::class.java.isAssignableFrom(StyleManager::class.java)) {
          throw UnsupportedOperationException("${StyleManager::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        } 
        // The cast accepts null. A non-null value of another type fails here with a
        // ClassCastException.
        styleManager = bundle.get("styleManager") as StyleManager?
      } 
      val medSession: String?
      if (bundle.containsKey("med_session")) {
        medSession = bundle.getString("med_session")
      } else {
        medSession = null
      } 
      val liveEventId: String?
      if (bundle.containsKey("liveEventId")) {
        val liveEventId2 = bundle.getString("liveEventId")
        liveEventId = liveEventId2
      } else {
        throw IllegalArgumentException("Required argument \"liveEventId\" is missing and does not have an android:defaultValue")
      }
      val email: String?
      if (bundle.containsKey("email")) {
        val s: String? = bundle.getString("email")
        email = s
      } else {
        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
      }
      val envId: String
      // envId follows the same two-step rule as base_url: the key must exist and its value must be
      // non-null.
      if (bundle.containsKey("envId")) {
        val envId2 = bundle.getString("envId")
        if (envId2 != null) {
          envId = envId2
        } else {
          throw IllegalArgumentException("Argument \"envId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"envId\" is missing and does not have an android:defaultValue")
      }
      val joinPreference: String?
      if (bundle.containsKey("joinPreference")) {
        val joinPreference2 = bundle.getString("joinPreference")
        joinPreference = joinPreference2
      } else {
        throw IllegalArgumentException("Required argument \"joinPreference\" is missing and does not have an android:defaultValue")
      }
      val uac: String?
      if (bundle.containsKey("uac")) {
        val s: String? = bundle.getString("uac")
        uac = s
      } else {
        throw IllegalArgumentException("Required argument \"uac\" is missing and does not have an android:defaultValue")
      }
      val specialty: Array<String>?
      if (bundle.containsKey("specialty")) {
        val specialty2 = bundle.getStringArray("specialty")
        specialty = specialty2
      } else {
        throw IllegalArgumentException("Required argument \"specialty\" is missing and does not have an android:defaultValue")
      }
      // Arguments are positional, with styleManager and medSession last to match the constructor's
      // declaration order.
      return ExploreFragmentArgs(baseUrl, liveEventId, email, envId, joinPreference, uac, specialty, styleManager, medSession)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ExploreFragmentArgs {
      val baseUrl: String
      // contains is true for a key stored with a null value, so null here raises the non-null
      // error rather than the missing one.
      if (savedStateHandle.contains("base_url")) {
        val baseUrl2 = savedStateHandle.get<String?>("base_url")
        if (baseUrl2 != null) {
          baseUrl = baseUrl2
        } else {
          throw IllegalArgumentException("Argument \"base_url\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"base_url\" is missing and does not have an android:defaultValue")
      }
      val styleManager: StyleManager?
      if (!savedStateHandle.contains("styleManager")) {
        styleManager = null
      } else {
        if (!Parcelable::class.java.isAssignableFrom(StyleManager::class.java)
            && !Serializable::class.java.isAssignableFrom(StyleManager::class.java)) {
          throw UnsupportedOperationException("${StyleManager::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        } 
        // The typed get returns whatever is stored under the key, and null when the stored value
        // is null.
        styleManager = savedStateHandle.get<StyleManager?>("styleManager")
      } 
      val medSession: String?
      if (savedStateHandle.contains("med_session")) {
        medSession = savedStateHandle.get<String?>("med_session")
      } else {
        medSession = null
      } 
      val liveEventId: String?
      if (savedStateHandle.contains("liveEventId")) {
        val liveEventId2 = savedStateHandle.get<String?>("liveEventId")
        liveEventId = liveEventId2
      } else {
        throw IllegalArgumentException("Required argument \"liveEventId\" is missing and does not have an android:defaultValue")
      }
      val email: String?
      if (savedStateHandle.contains("email")) {
        val email2 = savedStateHandle.get<String?>("email")
        email = email2
      } else {
        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
      }
      val envId: String
      // Like base_url, envId must be both present and non-null.
      if (savedStateHandle.contains("envId")) {
        val envId2 = savedStateHandle.get<String?>("envId")
        if (envId2 != null) {
          envId = envId2
        } else {
          throw IllegalArgumentException("Argument \"envId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"envId\" is missing and does not have an android:defaultValue")
      }
      val joinPreference: String?
      if (savedStateHandle.contains("joinPreference")) {
        val joinPreference2 = savedStateHandle.get<String?>("joinPreference")
        joinPreference = joinPreference2
      } else {
        throw IllegalArgumentException("Required argument \"joinPreference\" is missing and does not have an android:defaultValue")
      }
      val uac: String?
      if (savedStateHandle.contains("uac")) {
        val uac2 = savedStateHandle.get<String?>("uac")
        uac = uac2
      } else {
        throw IllegalArgumentException("Required argument \"uac\" is missing and does not have an android:defaultValue")
      }
      val specialty: Array<String>?
      if (savedStateHandle.contains("specialty")) {
        // The stored array is returned as Array<String>, matching what toSavedStateHandle put in.
        val specialty2 = savedStateHandle.get<Array<String>?>("specialty")
        specialty = specialty2
      } else {
        throw IllegalArgumentException("Required argument \"specialty\" is missing and does not have an android:defaultValue")
      }
      // The constructor order here matches fromBundle, so both readers build the same value from
      // equal inputs.
      return ExploreFragmentArgs(baseUrl, liveEventId, email, envId, joinPreference, uac, specialty, styleManager, medSession)
    }
  }
}
