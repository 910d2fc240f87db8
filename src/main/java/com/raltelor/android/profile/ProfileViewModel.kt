/*
 * Builds the one-item list behind the profile screen and publishes it, along with a loading or
 * error state, through two LiveData fields. updateProfileListData reads the cached user profile
 * and builds the item at once when a first name is present. Otherwise, if the device is online, it
 * requests a refresh token, maps the auth response into the stored profile and builds the item
 * from the re-read profile inside the callback. generateProfileItem turns a UserProfile into
 * display strings, and callers observe dataList and networkState for the results.
 */
package com.raltelor.android.profile

import android.app.Activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.raltelor.android.RaltelorApplication
import com.raltelor.android.R
import com.raltelor.android.analytics.AirshipManager
import com.raltelor.android.auth.AuthConverter
import com.raltelor.android.homescreen.user.UserProfileProvider
import com.raltelor.android.landingfeed.repository.NetworkState
import com.raltelor.android.parser.model.UserProfile
import com.raltelor.android.profile.model.IProfileItemType
import com.raltelor.android.profile.model.ProfileBioItem
import com.raltelor.android.profile.model.ProfileViewType
import com.raltelor.android.util.firstCap
import com.raltelor.android.util.Util

import wbmd.mobile.sso.shared.api.manager.ApiResponseStatus
import wbmd.mobile.sso.shared.api.model.Cookie
import wbmd.mobile.sso.shared.api.model.register.AuthRequestBody
import wbmd.mobile.sso.shared.api.request.LoginRequest
import wbmd.mobile.sso.shared.api.session.SessionManager

/**
 * [ViewModel] for profile feature
 */
class ProfileViewModel: ViewModel() {


    /**
     * live data for View types
     */
    var dataList: MutableLiveData<List<IProfileItemType>> = MutableLiveData()

    /**
     * LiveData for loading state of the profile list
     */
    var networkState: MutableLiveData<NetworkState> = MutableLiveData()

    /**
     * For now adding only one item which is profile bio item
     */
    fun updateProfileListData(activity: Activity?) {
        // This list is filled either here, synchronously, or later inside the refresh callback,
        // which captures it.
        val profileList = mutableListOf<IProfileItemType>()

        // Only firstName is checked below: any non-null value, even an empty one, counts as a
        // stored profile.
        var userProfile = UserProfileProvider.getUserProfile(activity)

        // if we have user profile info then add it to list
        if (userProfile.firstName != null) {
            profileList.add(generateProfileItem(activity, userProfile))
        } else {
            // if null then make network call to refresh auth token to get user profile info

            if (activity == null) return

            // A null activity has already returned without posting any state, because the resource
            // strings and the connectivity check both need it.
            val isOnline = Util.isOnline(activity)
            if (isOnline) {
                val clientId = activity.getString(R.string.wbmd_reg_client)
                val clientSecret = activity.getString(R.string.wbmd_reg_client_name)
                // The request body pairs the stored med_session cookie with the client id, and the
                // client secret is passed separately.
                val medSession = SessionManager.getCookieByName(Cookie.med_session)
                // LOADING is posted before the request so the screen shows progress until the
                // callback posts LOADED or an error.
                networkState.postValue(NetworkState.LOADING)
                LoginRequest().getRefreshToken(
                    AuthRequestBody(
                        medSession,
                        clientId
                    ), clientSecret
                ) { result ->
                    when (result.status) {

                        ApiResponseStatus.SUCCESS -> {
                            // The item is built only when the response body is present.
                            result.data?.response?.let { response ->
                                AuthConverter.mapAuthDataToOld(activity, response) {
                                    AirshipManager.takeOff(
                                        RaltelorApplication.get()
                                    )
                                }
                                // The profile is read again after mapping, so the item reflects
                                // the refreshed data rather than the earlier profile without a
                                // name.
                                profileList.add(generateProfileItem(activity, UserProfileProvider.getUserProfile(activity)))
                                dataList.postValue(profileList)
                                networkState.postValue(NetworkState.LOADED)
                            }
                        }
                        ApiResponseStatus.ERROR -> {
                            // The result's message becomes the state's message, which
                            // ProfileFragment shows in a snackbar.
                            networkState.postValue(NetworkState.error(result.message))

                        }
                        else -> {}
                    }
                }
            } else {
                // When offline, no request is made and an error carrying the internet-required
                // string is posted instead.
                networkState.postValue(NetworkState.error(activity.getString(R.string.internet_required)))
            }
        }

        // This covers the cached-profile path, while in the network path the callback posts its
        // own data and LOADED once the response arrives.
        if (profileList.isNotEmpty()) {
            dataList.postValue(profileList)
            networkState.postValue(NetworkState.LOADED)
        }
    }

    /**
     * Generates [ProfileBioItem] from [UserProfile]
     */
    private fun generateProfileItem(activity: Activity?, userProfile: UserProfile): ProfileBioItem {
        // Example: firstName "Jane", lastName "Doe", degree "MD", profession "Physician",
        // specialty "Cardiology", state "NY" and country "US" give initials "JD", name "Jane Doe,
        // MD", profession "Physician, Cardiology" and location "NY, US".
        var pfname = userProfile.firstName?.firstCap()
        var plname = userProfile.lastName?.firstCap()
        var pp = userProfile.profession
        var ps = userProfile.specialty
        var pd = userProfile.degree
        var pstate = userProfile.state
        var pcountry = userProfile.country

        // Initials take the first character of each name part that is present, so a last name
        // alone gives one letter and no names give "".
        var initial = ""
        if (!pfname.isNullOrEmpty()) {
            initial += pfname[0]
        }

        if (!plname.isNullOrEmpty()) {
            initial += plname[0]
        }

        // A professionId of "10", compared ignoring case, puts "Dr. " before the names.
        var name = if ("10".equals(userProfile.professionId,ignoreCase = true)) "Dr. " else ""

        if (!pfname.isNullOrEmpty()) {
            name += pfname
        }

        if (!plname.isNullOrEmpty()) {
            // The space is added only after a first name, so a last name alone has no leading
            // space.
            if (!pfname.isNullOrEmpty()) {
                name += " "
            }
            name += plname
        }

        if (!pd.isNullOrEmpty()) {
            name += ", $pd"
        }

        // The specialty is appended to the profession after ", ", or shown alone when there is no
        // profession; a null profession with no specialty becomes "" at the return.
        if (!ps.isNullOrEmpty()) {
            pp = (if (pp.isNullOrEmpty()) "" else "$pp, ") + ps
        }

        var location = ""
        if (!pstate.isNullOrEmpty()) {
            location += pstate
        }

        if (!pcountry.isNullOrEmpty()) {
            // The separator is added only after a state, so country "US" alone gives "US".
            location += if (location.isNotEmpty()) ", " else ""
            location += pcountry
        }

        return ProfileBioItem(
            type = ProfileViewType.BIO_ITEM,
            initials = initial,
            name = name,
            profession = pp ?: "",
            location = location
        )
    }
}
