package com.welrafen.registration.passkey

/**
 * Whether this device can hold a passkey: strong biometrics present and enrolled (AVAILABLE),
 * present but not enrolled (NONE_ENROLLED), or not usable (UNAVAILABLE).
 */
enum class PasskeyFeatureStatus {
    AVAILABLE,
    NONE_ENROLLED,
    UNAVAILABLE
}
