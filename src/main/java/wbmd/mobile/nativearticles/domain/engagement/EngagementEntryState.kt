package wbmd.mobile.nativearticles.domain.engagement

/**
 * Rendering state for one optional engagement affordance.
 */
enum class EngagementEntryState { Hidden, Loading, Ready }
