/*
 * Shows the inter-scroller native ad as Jetpack Compose content inside a view-binding layout.
 * setAdAppearance parses the label, then sets the root's content to AdView, passing the view
 * model's strings and click lambdas. The button and the root view both call onNativeAdViewTapped,
 * while each additional link goes through onClickLink, which builds analytics data and reports the
 * tap to the listener. AdView stacks a tinted 200dp band, the Content column and the title text in
 * a bottom-aligned Box. The private composables read their colours and font sizes from theme
 * attributes. The listener, assetClickKey and nativeCustomFormatAd that
 * WBMDCustomNativeAdFormatSupport requires are read live from the view model.
 */
package com.welrafen.ads.nativecustomformat.view

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.welrafen.ads.R
import com.welrafen.ads.analytics.WBMDAdsAnalyticsEventData
import com.welrafen.ads.compose.ui.colorFromAttr
import com.welrafen.ads.compose.ui.floatFromAttr
import com.welrafen.ads.compose.ui.proximaNova
import com.welrafen.ads.databinding.NativeAdComposableLayoutBinding
import com.welrafen.ads.extensions.stripHtml
import com.welrafen.ads.manager.INativeAdEventListener
import com.welrafen.ads.model.AdLabel
import com.welrafen.ads.nativecustomformat.WBMDCustomNativeAdFormatSupport
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLink
import com.welrafen.ads.nativecustomformat.model.WBMDAdsAdditionalLinkType
import com.welrafen.ads.nativecustomformat.viewmodel.WBMDNativeInterScrollerAdViewModel

internal class WBMDNativeInterScrollerAdView constructor(
    private val context: Context,
    viewModel: WBMDNativeInterScrollerAdViewModel,
) : WBMDNativeConnectBaseView<WBMDNativeInterScrollerAdViewModel, NativeAdComposableLayoutBinding>(viewModel), WBMDCustomNativeAdFormatSupport {

    /**
     * Keeps the constructor argument under a concrete name so the interface property getters at
     * the end can read it.
     */
    private val interScrollerViewModel = viewModel

    init {
        initBinding(context)
    }

    /**
     * Returns a lambda rather than acting at once: the link's type and URL are captured now, and
     * the analytics and listener call happen on tap.
     */
    private fun onClickLink(additionalLink: WBMDAdsAdditionalLink): () -> Unit {
        return {
            // Only the two known link types get a code; any other type yields an empty code.
            val linkCode = when (additionalLink.linkType) {
                WBMDAdsAdditionalLinkType.PrescribingInformation -> "pilink"
                WBMDAdsAdditionalLinkType.MedicationGuide -> "medguide"
                else -> ""
            }
            // With promoId "42", a prescribing-information link sends "pilink-42", while a link of
            // any other type sends "-42".
            val analyticsData = WBMDAdsAnalyticsEventData.buildInterScrollerAdButtonClick("$linkCode-${viewModel.promoId}")
            // Without a native ad the tap does nothing, not even the listener call, and a null
            // listener also skips the call.
            nativeCustomFormatAd?.let { ad ->
                listener?.onAdditionalLinkTapped(
                    context,
                    ad,
                    additionalLink.linkURL,
                    analyticsData
                )
            }
        }
    }

    companion object {
        /**
         * Declared in the companion so the preview can render it without a view instance; all text
         * and click handling arrive as parameters.
         */
        @Composable
        fun AdView(
            title: String,
            subtitle: String,
            buttonLabel: String,
            onClickButton: () -> Unit,
            additionalLink1: WBMDAdsAdditionalLink,
            onClickLink1: () -> Unit,
            additionalLink2: WBMDAdsAdditionalLink,
            onClickLink2: () -> Unit,
            jobCode: String
        ) {
            // Box draws its children in declaration order, later ones on top, all aligned to the
            // bottom centre, so the title drawn last sits over the content column.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {

                // A full-width 200dp strip in the image tint colour sits at the bottom of the box,
                // behind everything declared after it.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth()
                        .height(200.dp)
                        .background(colorFromAttr(R.attr.interScrollerImageTintColor))
                ) {
                }

                Content(
                    title = title,
                    subtitle = subtitle,
                    buttonLabel = buttonLabel,
                    onClickButton = onClickButton,
                    additionalLink1 = additionalLink1,
                    onClickLink1 = onClickLink1,
                    additionalLink2 = additionalLink2,
                    onClickLink2 = onClickLink2,
                    jobCode = jobCode
                )

                // Declared last so it draws above the content; its 64dp bottom padding lifts it
                // off the bottom edge.
                AdTitleText(title)
            }
        }

        @Composable
        private fun Content(
            title: String,
            subtitle: String,
            buttonLabel: String,
            onClickButton: () -> Unit,
            additionalLink1: WBMDAdsAdditionalLink,
            onClickLink1: () -> Unit,
            additionalLink2: WBMDAdsAdditionalLink,
            onClickLink2: () -> Unit,
            jobCode: String
        ) {
            // Fills the box with 16dp vertical padding and centres its children vertically:
            // subtitle, the button group, then the background image.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxSize()
                    .padding(0.dp, 16.dp, 0.dp, 16.dp)
            ) {
                AdSubTitleText(subtitle = subtitle)
                Spacer(modifier = Modifier.height(20.dp))

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    AdButton(buttonLabel, onClickButton)

                    // The link row appears when either link has text, so a link with empty text
                    // still gets an empty clickable Text in the row.
                    if (additionalLink1.linkText.isNotEmpty() || additionalLink2.linkText.isNotEmpty()) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(16.dp),
                            verticalAlignment = Alignment.Top,
                            modifier = Modifier.padding(28.dp, 0.dp, 0.dp, 0.dp)
                        ) {
                            // Both links share the row's 16dp spacing and its 28dp start inset,
                            // which matches the button's start padding.
                            AdditionalLink(additionalLink1.linkText, onClickLink1)
                            AdditionalLink(additionalLink2.linkText, onClickLink2)
                        }
                    }

                    AdJobCode(jobCode = jobCode)
                }

                // Puts a 44dp gap between the job code and the background image at the bottom of
                // the column.
                Spacer(modifier = Modifier.height(44.dp))

                // The image is tinted with the same attribute colour as the 200dp band and scaled
                // to fill the width.
                Image(
                    painter = painterResource(
                        id = R.drawable.interscroller_ad_bg,
                    ),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth,
                    colorFilter = ColorFilter.tint(colorFromAttr(R.attr.interScrollerImageTintColor))
                )
            }
        }

        @Composable
        private fun AdTitleText(title: String) {
            // The 28dp start and 32dp end padding match the subtitle so both text blocks line up;
            // the size is a theme float attribute applied as sp.
            Text(
                text = title.stripHtml(),
                modifier = Modifier.padding(28.dp, 16.dp, 32.dp, 64.dp),
                color = colorFromAttr(R.attr.interScrollerTitleColor),
                fontSize = floatFromAttr(R.attr.interScrollerTitleFontSize).sp,
                fontFamily = proximaNova,
                textAlign = TextAlign.Left
            )
        }

        @Composable
        private fun AdSubTitleText(subtitle: String) {
            Text(
                text = subtitle.stripHtml(),
                modifier = Modifier.padding(28.dp, 40.dp, 32.dp, 0.dp),
                color = colorFromAttr(R.attr.interScrollerSubTitleColor),
                fontSize = floatFromAttr(R.attr.interScrollerSubTitleFontSize).sp,
                fontFamily = proximaNova,
                textAlign = TextAlign.Left
            )
        }

        @Composable
        private fun AdButton(buttonLabel: String, onClick: () -> Unit) {
            // Modifier order matters here: height is set first, then the 28dp start inset, then
            // the clip, so the 40dp rounded corners shape the area inside that inset.
            Button(
                onClick = onClick,
                modifier = Modifier
                    .height(43.dp)
                    .padding(28.dp, 0.dp, 0.dp, 0.dp)
                    .clip(RoundedCornerShape(40.dp, 40.dp, 40.dp, 40.dp)),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorFromAttr(R.attr.interScrollerButtonColor),
                    contentColor = Color.White,
                ),
            ) {
                // The white content colour comes from buttonColors, and the 38dp side padding sets
                // the pill's width around the label.
                Text(
                    text = buttonLabel,
                    modifier = Modifier.padding(38.dp, 0.dp, 38.dp, 0.dp),
                    fontSize = floatFromAttr(R.attr.interScrollerButtonFontSize).sp,
                    fontFamily = proximaNova,
                    textAlign = TextAlign.Center
                )
            }
        }

        @Composable
        private fun AdJobCode(jobCode: String) {
            // No width modifier is set, so the Text wraps its content and centre alignment acts
            // only within that width.
            Text(
                text = jobCode,
                modifier = Modifier.padding(28.dp, 8.dp, 32.dp, 0.dp),
                color = colorFromAttr(R.attr.interScrollerJobCodeColor),
                fontSize = floatFromAttr(R.attr.interScrollerJobCodeFontSize).sp,
                fontFamily = proximaNova,
                textAlign = TextAlign.Center
            )
        }

        @Composable
        private fun AdditionalLink(text: String, onClick: () -> Unit) {
            // Padding comes before clickable, so the 20dp top gap lies outside the tap area.
            // Unlike the other texts, no font family is set.
            Text(
                text = text,
                modifier = Modifier
                    .padding(0.dp, 20.dp, 0.dp, 0.dp)
                    .clickable { onClick() },
                color = colorFromAttr(R.attr.interScrollerAdditionalLinkColor),
                fontSize = floatFromAttr(R.attr.interScrollerAdditionalLinkFontSize).sp,
                textAlign = TextAlign.Center
            )
        }
    }

    override fun setAdAppearance(context: Context) {
        // The parsed label is written back into the view model before the content is set.
        viewModel.label = AdLabel.parse(context, viewModel.label)
        binding.adItemLayoutRoot.setContent {
            AdView(
                title = viewModel.title,
                subtitle = viewModel.subtitle,
                buttonLabel = viewModel.primaryCTA,
                onClickButton = remember(this) {
                    {
                        viewModel.onNativeAdViewTapped()
                    }
                },
                additionalLink1 = viewModel.additionalLink1,
                onClickLink1 = onClickLink(viewModel.additionalLink1),
                additionalLink2 = viewModel.additionalLink2,
                onClickLink2 = onClickLink(viewModel.additionalLink2),
                jobCode = viewModel.jobCode
            )
        }
        // The root view gets the same tap handler as the button.
        binding.adItemLayoutRoot.setOnClickListener {
            viewModel.onNativeAdViewTapped()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.native_ad_composable_layout
    }

    /**
     * These three overrides read the view model on every access instead of caching, so they follow
     * any change to its listener, key or ad.
     */
    override val listener: INativeAdEventListener?
        get() = interScrollerViewModel.listener
    override val assetClickKey: String
        get() = interScrollerViewModel.assetClickKey
    override val nativeCustomFormatAd: NativeCustomFormatAd?
        get() = interScrollerViewModel.nativeCustomFormatAd


}

/**
 * Preview only. Every parameter gets a value so the title, subtitle, button, both additional links
 * and the job code all render together.
 */
@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    WBMDNativeInterScrollerAdView.AdView(
        title = "Major Depressive Disorder",
        subtitle = "Find Treatment Center Information For Patients Struggling With Two Subtypes of MDD",
        buttonLabel = "Find out more",
        onClickButton = { },
        additionalLink1 = WBMDAdsAdditionalLink(
            linkText = "Prescribing Information",
            linkURL = "https://google.com",
            linkType = WBMDAdsAdditionalLinkType.PrescribingInformation
        ),
        onClickLink1 = { },
        additionalLink2 = WBMDAdsAdditionalLink(
            linkText = "Medication Guide",
            linkURL = "Facebook.com",
            linkType = WBMDAdsAdditionalLinkType.MedicationGuide
        ),
        onClickLink2 = { },
        jobCode = "USB-234234-003-1101"
    )
}
