/*
 * Describes a sample server-driven ad for exercising analytics hooks: a vertical column holds a
 * text, a video, a button and a horizontal row with an image, and each is tagged with
 * AnalyticsData for taps, appearance or playback progress. getJsonUIAd wraps the layout from build
 * into a JsonUIAd, and AnalyticsEventTestKt renders that result. Each analytics block is attached
 * by chaining addAnalytics onto the component call. A properties block chained after it sets
 * styling and url values on the same component.
 */
package com.welrafen.ads.debug.sample.jsonuidsl

import com.welrafen.ads.extensions.parameter
import com.welrafen.ads.serverdrivenui.JsonUIAdDesigner
import com.welrafen.ads.serverdrivenui.JsonUIAd
import com.welrafen.ads.serverdrivenui.addAnalytics
import com.welrafen.ads.serverdrivenui.properties
import com.welrafen.ads.serverdrivenui.Vertical
import com.welrafen.ads.serverdrivenui.Horizontal
import com.welrafen.ads.serverdrivenui.Text
import com.welrafen.ads.serverdrivenui.Video
import com.welrafen.ads.serverdrivenui.Button
import com.welrafen.ads.serverdrivenui.Image
import com.welrafen.ads.serverdrivenui.padding
import com.welrafen.ads.serverdrivenui.analytics.DynamicEventKeys
import com.welrafen.ads.serverdrivenui.models.AnalyticsData
import com.welrafen.ads.serverdrivenui.models.AnalyticsEvent
import com.welrafen.ads.serverdrivenui.models.Component
import com.welrafen.ads.serverdrivenui.models.JAlignment
import com.welrafen.ads.serverdrivenui.models.Size

internal object AnalyticsEventTest: JsonUIAdDesigner() {
    /**
     * Hex colour string used as the button background below.
     */
    const val Blue = "#007CB0"

    /**
     * Builds the ad by running build inside the JsonUIAd builder, giving it a name and passing -1f
     * for both numeric arguments.
     */
    internal fun getJsonUIAd(): com.welrafen.ads.serverdrivenui.models.JsonUIAd {
        return JsonUIAd("AnalyticsEventTest Ad", -1f, -1f) {
            build()
        }
    }

    /**
     * Extension on the component list, so the DSL calls inside run with that list as their
     * receiver.
     */
    override fun MutableList<Component>.build() {

        Vertical(
            horizontalAlignment = JAlignment.Center,
            width = Size.wrapContent,
            height =  Size.matchParent,
        ) {
            // The text gets an OnTap entry in the media slot and, through properties, its own url.
            Text("This tests: onAppear, onTap, OnPlaybackProgress").addAnalytics(event = AnalyticsEvent.OnTap) {
                AnalyticsData(
                    slotId = "media",
                    eventName = "25pct",
                    url = "{url}",
                    optional = "{text}"
                )
            }.properties {
                url = "https://google.com"
            }
            Video(url = "https://r1---sn-ab5sznlk.c.2mdn.net/videoplayback/id/88e7d52671a795db/itag/15/source/doubleclick/ratebypass/yes/mime/video%2Fmp4/acao/yes/ip/0.0.0.0/ipbits/0/expire/3793017004/sparams/acao,expire,id,ip,ipbits,ipbypass,itag,mh,mime,mip,mm,mn,ms,mv,mvi,pl,ratebypass,source/signature/56B622E2B50099976F62670F988A636AF44107EC.01C46227E363B0D87DFDEE4C3E6E6AE32284A7D3/key/cms1/mh/8e/pl/23/redirect_counter/1/rm/sn-25gkr76/req_id/ba693d8973f4a3ee/cms_redirect/yes/ipbypass/yes/mip/203.0.113.1/mm/42/mn/sn-ab5sznlk/ms/onc/mt/1664285097/mv/m/mvi/1?file=file.mp4")
                .addAnalytics(event = AnalyticsEvent.OnPlaybackProgress25) {
                    AnalyticsData(
                        slotId = "media",
                        eventName = "25pct",
                        url = "{url}",
                        optional = null
                    )
                }.addAnalytics(event = AnalyticsEvent.OnPlaybackProgress50) {
                    AnalyticsData(
                        slotId = "media",
                        eventName = "50pct",
                        url = "{url}",
                        optional = null
                    )
                }.addAnalytics(event = AnalyticsEvent.OnPlaybackProgress75) {
                    AnalyticsData(
                        slotId = "media",
                        eventName = "75pct",
                        url = "{url}",
                        optional = null
                    )
                }.addAnalytics(event = AnalyticsEvent.OnPlaybackProgress100) {
                    AnalyticsData(
                        slotId = "media",
                        eventName = "100pct",
                        url = "{url}",
                        optional = null
                    )
                }
            // Tap tracking plus styling: url, Blue background, 16f text padding and 8f corner
            // radius.
            Button("Button").addAnalytics(event = AnalyticsEvent.OnTap) {
                AnalyticsData(
                    slotId = "mmodule-test",
                    eventName = "on-tap",
                    url = "{url}",
                    optional = "{text}-url",
                )
            }.properties {
                url = "https://google.com"
                background = Blue
                textPadding = 16f
                cornerRadius = 8f
            }

            Horizontal(
                verticalAlignment = JAlignment.Center,
                width = Size.wrapContent,
                height =  Size.matchParent,
            ) {
                // The image reports on appearance, and its url value is prefixed with SAMPLE-.
                Image(url = "https://images.example/logos/logo.png").addAnalytics(event = AnalyticsEvent.OnAppear) {
                    AnalyticsData(
                        slotId = "mmodule-test",
                        eventName = "on-tap",
                        url = "SAMPLE-{url}",
                        optional = null
                    )
                }
            }.addAnalytics(event = AnalyticsEvent.OnTap) {
                // Attached to the Horizontal row itself rather than to the image, with both url
                // and optional left null.
                AnalyticsData(
                    slotId = "mmodule-test",
                    eventName = "on-tap",
                    url = null,
                    optional = null
                )
            }

        }.properties {
            // Padding is set by a function call, while spacing is wrapped with the parameter
            // extension.
            padding(16f)
            spacing = 16f.parameter
        }.addAnalytics(event = AnalyticsEvent.OnAppear) {
            // The outer column's OnAppear entry adds customEvents that map two keys to
            // DynamicEventKeys values, the second with -DT appended to its value string.
            AnalyticsData(
                    slotId = "mmodule-test",
                    eventName = "on-appear",
                    url = null,
                    optional = null,
                    customEvents = mapOf(
                        "user_guid" to DynamicEventKeys.UserProfileGUID.value,
                        "segvars.dt" to DynamicEventKeys.WebSegVarsDT.value + "-DT",
                    ),
                )
        }
    }
}
