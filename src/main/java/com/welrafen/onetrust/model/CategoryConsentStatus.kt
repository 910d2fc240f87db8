/*
 * Encodes category consent as an integer, 1 given, 0 not.
 */
package com.welrafen.onetrust.model

enum class CategoryConsentStatus(val value: Int) {
    GIVEN(1),
    NOT_GIVEN(0)
}
