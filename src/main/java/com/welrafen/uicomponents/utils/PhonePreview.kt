/*
 * Reusable preview annotation that renders a 360×640 dp phone at 480 dpi, with background.
 */
package com.welrafen.uicomponents.utils

import androidx.compose.ui.tooling.preview.Preview

@Preview(group = "Devices", device = "spec:id=reference_phone,shape=Normal,width=360,height=640,unit=dp,dpi=480", showBackground = true)
annotation class PhonePreview
