/*
 * Annotation that bundles a phone-sized Compose preview with a background, for reuse on
 * composables.
 */
package wbmd.mobile.composetoolkit

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

@Preview(
    name = "Phone",
    device = Devices.PHONE,
    showBackground = true,
)
annotation class PhonePreview
