/*
 * Maps each named icon the Scribe UI uses to an Android drawable resource id, so callers pass a
 * typed constant instead of a raw R.drawable integer. The ScribeIcon composable and the
 * toScribeIcon error mapping both take these constants.
 */
package wbmd.mobile.docscribe.ui.commons

import wbmd.mobile.docscribe.R

/**
 * resourceId is the generated R.drawable integer that gets handed to painterResource. Paired
 * constants such as LIKE and LIKE_FILLED, or SAVE and SAVE_DISABLE, are separate entries for two
 * visual states of one control.
 */
enum class ScribeIcons(val resourceId: Int) {
    WARNING(R.drawable.warning),
    NO_WIFI(R.drawable.wifi_off),
    CANCEL(R.drawable.cancel),
    EDIT_PEN(R.drawable.edit_pen),
    SAVE(R.drawable.save),
    SAVE_DISABLE(R.drawable.save_disabled),
    BOOK_TRANSCRIPT(R.drawable.book_transcript),
    COPY_ALL(R.drawable.copy_all),
    DELETE_SUMMARY(R.drawable.del_summary),
    INACTIVITY(R.drawable.inactivity),
    INFO(R.drawable.circle_info),
    LIKE(R.drawable.scribe_like),
    DISLIKE(R.drawable.scribe_dislike),
    LIKE_FILLED(R.drawable.scribe_like_filled),
    DISLIKE_FILLED(R.drawable.scribe_dislike_filled),
    CLOCK(R.drawable.clock),
    CLOCK_RED(R.drawable.clock_red),
    DRAGGABLE(R.drawable.ic_draggable),
    BACK_ARROW(R.drawable.ic_back),
    FORWARD_ARROW(R.drawable.ic_forward),
    CROSS(R.drawable.scribe_ic_cross),
    ADD(R.drawable.ic_add),
    DX(R.drawable.ic_dx),
    START(R.drawable.ic_start),
    DX_EDIT_PEN(R.drawable.scribe_ic_edit),
    UP(R.drawable.ic_up),
    DOWN(R.drawable.ic_down),
    ADD_SECTION(R.drawable.ic_add_section),
    DELETE_SECTION(R.drawable.ic_delete_section),
    DRAG_HANDLE(R.drawable.ic_drag),
    DX_LOCOMOTIVE(R.drawable.ic_dx_locomotive),
    ANGLE_RIGHT(R.drawable.angle_right)
}
