/*
 * Maps each dialer icon name to an Android drawable resource id, so code can refer to an icon by
 * enum constant and read resourceId when loading the image.
 */
package wbmd.mobile.dialer.common

import wbmd.mobile.dialer.R

/**
 * Each constant is built with one R.drawable id, so a new icon needs a matching drawable resource
 * before its entry compiles.
 */
enum class DialerIcons(val resourceId: Int) {
    HIPAA_LOGO(resourceId = R.drawable.ic_hippa),
    EDIT(resourceId = R.drawable.ic_edit),
    CLOSE(resourceId = R.drawable.ic_close),
    BACK_ARROW(resourceId = R.drawable.ic_back),
    DOWN_ARROW(resourceId = R.drawable.ic_dropdown),
    CALL(resourceId = R.drawable.ic_caller),
    DELETE_NUM(resourceId = R.drawable.ic_delete_num),
    SPEAKER_ACTIVE(resourceId = R.drawable.dialer_speaker_active),
    SPEAKER_INACTIVE(resourceId = R.drawable.dialer_speaker_inactive),
    BLUETOOTH_ACTIVE(resourceId = R.drawable.dialer_bth_active),
    HEADSET_ACTIVE(resourceId = R.drawable.dialer_headphone_active),
    MUTED(resourceId = R.drawable.dialer_muted),
    UNMUTED(resourceId = R.drawable.dialer_unmuted),
    KEYPAD(resourceId = R.drawable.dialer_keypad),
    DECLINE(resourceId = R.drawable.dialer_decline),
    ADD(resourceId = R.drawable.ic_plus);
}
