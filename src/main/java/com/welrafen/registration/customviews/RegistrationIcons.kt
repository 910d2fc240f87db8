/*
 * Maps each registration icon to its drawable resource id, which RegistrationIcon paints.
 */
package com.welrafen.registration.customviews

import com.welrafen.registration.R

enum class RegistrationIcons(val resourceId: Int) {
    CHECK(R.drawable.ic_reg_pass_check),
    CLOSE(R.drawable.ic_reg_pass_close),
    LOCK(R.drawable.ic_reg_lock),
    WARNING(R.drawable.ic_reg_warning)
}
