package com.talsano.surveys.utils

/**
 * FeatureFlag object that contains feature flags for the current implementation.
 */
object FeatureFlags {

    /**
     * Only testWith changes these flags, and it always restores them, so outside it they stay
     * false.
     */
    var isBackendTargetingEnabled: Boolean = false
        private set

    var isResponseAttributesEnabled: Boolean = false
        private set

    var isCustomFontsEnabled: Boolean = false
        private set

    /**
     * Test with feature flags. The flags will be set for the duration of the action
     * and restored afterwards.
     */
    fun testWith(
        isBackendTargetingEnabled: Boolean? = null,
        isResponseAttributesEnabled: Boolean? = null,
        isCustomFontsEnabled: Boolean? = null,
        action: () -> Unit
    ) {
        // The originals are captured before any override so the finally block restores them even
        // when action throws. Nested calls unwind to each caller's values.
        val originalIsBackendTargetingEnabled = this.isBackendTargetingEnabled
        val originalIsResponseAttributesEnabled = this.isResponseAttributesEnabled
        val originalIsCustomFontsEnabled = this.isCustomFontsEnabled

        // A null argument keeps the flag's current value instead of resetting it to false.
        this.isBackendTargetingEnabled = isBackendTargetingEnabled ?: this.isBackendTargetingEnabled
        this.isResponseAttributesEnabled = isResponseAttributesEnabled ?: this.isResponseAttributesEnabled
        this.isCustomFontsEnabled = isCustomFontsEnabled ?: this.isCustomFontsEnabled

        try {
            action()
        } finally {
            this.isBackendTargetingEnabled = originalIsBackendTargetingEnabled
            this.isResponseAttributesEnabled = originalIsResponseAttributesEnabled
            this.isCustomFontsEnabled = originalIsCustomFontsEnabled
        }
    }
}
