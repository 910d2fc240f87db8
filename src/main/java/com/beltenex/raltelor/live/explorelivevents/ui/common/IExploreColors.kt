package com.beltenex.raltelor.live.explorelivevents.ui.common

/**
 * To standardize the integration with different projects we need to have
 * tight control over colors. This interface provides a contract between the
 * host application and this library on which color codes should be used within
 * each View. Following are the various Views available.
 * 1. Home Page
 * 2. Filters
 * 3. Display the filtered events
 */
interface IExploreColors {

    /**
     * The app nav bar header background color
     */
    var navHeaderBackgroundColor: Int

    /**
    * The app nav title color
    */
    var navTitleColor: Int

    /**
    * The app nav tint color
    */
    var navIconTint: Int

    /**
     * The background colour for the overall screen.
     */
    var exploreViewBackground : Int

    /**
     * The background colour for the quick filters View.
     */
    var quickFiltersViewBackgroundColor: Int

    /**
     * The text colour for the quick filters heading on the home page.
     */
    var quickFiltersHeadingTextColor: Int

    /**
     * The text colour for the quick filters item text on the home page.
     */
    var quickFiltersItemTextColor: Int

    /**
     * The background colour for the quick filters items.
     */
    var filterItemBackgroundColor: Int

    /**
     * The divider colour for the quick filters View.
     */
    var quickFiltersDividerColor: Int

    /**
     * The text colour for the headings on the home page.
     */
    var bigHeadingTextColor: Int

    /**
     * The background colour for the Event item View.
     */
    var eventItemBackgroundColor: Int

    /**
     * The text colour for the event title on each event item.
     */
    var eventTitleTextColor: Int

    /**
     * The text colour for the event specialty on each event item.
     */
    var eventSpecialtyTextColor: Int

    /**
     * The text colour for the event date on each event item.
     */
    var eventDateTextColor: Int

    /**
     * The text colour for the event location on each event item.
     */
    var eventLocationTextColor:Int

    /**
     * The text colour for the event speakers text on each event item.
     */
    var eventSpeakersTextColor: Int

    /**
     * The text colour for the rest of the text on the item View.
     */
    var eventFacultyTextColor:Int

    /**
     * The event item text colour for overview description of the event.
     */
    var eventDescriptionTextColor: Int

    /**
     * The event item text colour for accreditation type.
     */
    var eventAccreditationTextColor: Int

    /**
     * The event item text colour for event accreditation overview heading
     */
    var eventOverviewTextColor: Int

    /**
     * The error text colour when an error occurs on the home page.
     */
    var errorTextColor: Int

    /**
     * The text colour for the header item title text on a list item.
     */
    var facultyTitleTextColor: Int

    /**
     * The text colour for the "Show All" texts.
     */
    var showAllButtonTextColor: Int

    /**
     * The text colour for the to display the faculty panelist text
     */
    var facultyPanelistTextColor: Int

    /**
     * The text colour for the to display the faculty name text
     */
    var facultyNameTextColor: Int

    /**
     * The text colour for the text inside the dropdown filter buttons when they
     * are clickable or enabled.
     */
    var dropdownFilterTextEnabledColor: Int

    /**
     * The text colour for the text inside the dropdown filter buttons when they
     * are disabled.
     */
    var dropdownFilterTextDisabledColor: Int

    /**
     * The background colour for the dropdown filters when enabled.
     */
    var dropdownFilterEnabledBackgroundColor: Int

    /**
     * The background colour for the dropdown filters when disabled.
     */
    var dropdownFilterDisabledBackgroundColor: Int

    /**
     * The text colour for the big title headings text on various
     * fragments.
     */
    var bigTitleTextColor: Int

    /**
     * The text colour for the filter items - such as the specific
     * specialties and filter types.
     */
    var filterItemTextColor: Int

    /**
     * The colour for the checkbox on the filters fragment. The actual check
     * mark is represented by the filterCheckmarkColor - this colour applies to
     * the background of the checkboxes.
     */
    var filterCheckboxColor: Int

    /**
     * The colour for the checkmark displayed on the filter checkboxes. Please
     * note that the actual background of the checkbox is represented by the
     * filterCheckboxColor colour variable.
     */
    var filterCheckmarkColor: Int

    /**
     * The colour of the status bar during the standard day app session.
     */
    var statusBarColorLight: Int

    /**
     * The colour of the status bar during the night session.
     */
    var statusBаrColorNight: Int

    /**
     * The color code for the tick icon to display on the item
     */
    var eventIconTintColor: Int
}
