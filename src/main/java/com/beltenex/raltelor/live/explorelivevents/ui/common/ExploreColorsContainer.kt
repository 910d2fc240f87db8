package com.beltenex.raltelor.live.explorelivevents.ui.common

import android.os.Parcelable
import com.beltenex.raltelor.live.explorelivevents.R
import kotlinx.parcelize.Parcelize

/**
 * Default colours of the live events screens; the host may replace any of them.
 */
@Parcelize
data class ExploreColorsContainer(
    override var navHeaderBackgroundColor: Int = R.color.raltelor_mobile_blue,
    override var navTitleColor: Int = R.color.raltelor_mobile_blue,
    override var navIconTint: Int = R.color.raltelor_mobile_blue,
    override var exploreViewBackground: Int = R.color.white,
    override var quickFiltersViewBackgroundColor: Int = R.color.white,
    override var quickFiltersHeadingTextColor: Int = R.color.black,
    override var quickFiltersItemTextColor: Int = R.color.black,
    override var filterItemBackgroundColor: Int = R.color.white,
    override var quickFiltersDividerColor: Int = R.color.black,
    override var bigHeadingTextColor: Int = R.color.black,
    override var eventItemBackgroundColor: Int = R.color.white,
    override var eventTitleTextColor: Int = R.color.black,
    override var eventSpecialtyTextColor: Int = R.color.black,
    override var eventDateTextColor: Int = R.color.black,
    override var eventLocationTextColor: Int = R.color.black,
    override var eventSpeakersTextColor: Int = R.color.black,
    override var eventFacultyTextColor: Int = R.color.black,
    override var eventDescriptionTextColor: Int = R.color.black,
    override var eventAccreditationTextColor: Int = R.color.black,
    override var eventOverviewTextColor: Int = R.color.black,
    override var errorTextColor: Int = R.color.black,
    override var facultyTitleTextColor: Int = R.color.black,
    override var showAllButtonTextColor: Int = R.color.black,
    override var facultyPanelistTextColor: Int = R.color.black,
    override var facultyNameTextColor: Int = R.color.black,
    override var dropdownFilterTextEnabledColor: Int = R.color.black,
    override var dropdownFilterTextDisabledColor: Int = R.color.black,
    override var dropdownFilterEnabledBackgroundColor: Int = R.color.white,
    override var dropdownFilterDisabledBackgroundColor: Int = R.color.white,
    override var bigTitleTextColor: Int = R.color.black,
    override var filterItemTextColor: Int = R.color.black,
    override var filterCheckboxColor: Int = R.color.raltelor_mobile_blue,
    override var filterCheckmarkColor: Int = R.color.black,
    override var statusBarColorLight: Int = R.color.white,
    override var statusBаrColorNight: Int = R.color.black,
    override var eventIconTintColor: Int = R.color.raltelor_mobile_blue
) : IExploreColors, Parcelable
