package dev.ixnovia.retrostash.internal

/** Marker for Retrostash APIs that exist for integration modules and are not part of the
 *  supported consumer surface. Subject to change without notice. */
@RequiresOptIn(
    message =
        "Internal Retrostash API intended for integration modules. " +
            "This is not part of the supported consumer surface and may change without notice.",
    level = RequiresOptIn.Level.ERROR,
)
/**
 * BINARY retention keeps the marker in compiled classes, so opt-in is still enforced for library
 * callers.
 */
@Retention(AnnotationRetention.BINARY)
public annotation class RetrostashInternalApi
