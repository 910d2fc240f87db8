package com.welrafen.ads.nativecustomformat.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLink
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLinkType

/**
 * Preview only. Every parameter gets a value so the title, both subtitles, both additional links
 * and the job code all render together.
 */
@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    // Click callbacks are empty lambdas, so taps do nothing in the preview.
    WBMDNativeInterScrollerAdView.AdView(
        title = "Major Depressive Disorder",
        subtitle1 = "Find Treatment Center Information For Patients Struggling With Two Subtypes of MDD",
        subtitle2 = "Find out more",
        onBackgroundPrimaryClicked = { },
        additionalLink1 = WBMDAdsAdditionalLink(
            label = "Prescribing Information",
            url = "https://google.com",
            type = WBMDAdsAdditionalLinkType.PrescribingInformation
        ),
        onClickListener1 = { },
        additionalLink2 = WBMDAdsAdditionalLink(
            label = "Medication Guide",
            url = "Facebook.com",
            type = WBMDAdsAdditionalLinkType.MedicationGuide
        ),
        onClickListener2 = { },
        jobCode = "USB-234234-003-1101"
    )
}
