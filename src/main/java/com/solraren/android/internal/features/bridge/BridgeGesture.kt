/*
 * Turns a JSON gesture object into a BridgeGesture, a GestureResult subtype. GestureParser.parse
 * reads the type first. Only when a "data" object is present does it pick a path descriptor and
 * copy distance, velocity, direction and an optional heatmap position. Only opt* getters are used,
 * so missing or mistyped fields give defaults instead of exceptions.
 */
package com.solraren.android.internal.features.bridge

import com.solraren.android.analytics.internal.model.data.GestureLocation
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.PathDescriptor
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.ViewDescriptor
import com.solraren.android.analytics.internal.uigestureinterceptor.webview.WebViewDescriptor
import com.solraren.android.core.utils.ViewUtils
import com.solraren.android.internal.features.bridge.flutter.FlutterDescriptor
import com.solraren.android.internal.features.gesturedetection.GestureResult
import org.json.JSONObject

internal class BridgeGesture : GestureResult() {

    object GestureParser {
        @JvmStatic
        fun parse(gestureObject: JSONObject, defaultPathDescriptor: ViewDescriptor): BridgeGesture {
            val gesture = BridgeGesture()

            // -1 stands for a missing or non-integer "type".
            gesture.type = gestureObject.optInt("type", -1)
            // Without "data", only the type is set; path, distance, velocity, direction and
            // position are left untouched.
            val data = gestureObject.optJSONObject("data")
            data?.let {
                // Flutter views are checked before web views, so a path holding both yields a
                // FlutterDescriptor. In either wrapper, the JSON "path" (empty if absent) is
                // combined with the default descriptor.
                val pathDescriptor: PathDescriptor = if (ViewUtils.containsFlutterViews(defaultPathDescriptor.path)) {
                    FlutterDescriptor(defaultPathDescriptor, it.optString("path", ""))

                } else if (ViewUtils.containsWebViews(defaultPathDescriptor.path)) {
                    WebViewDescriptor(defaultPathDescriptor, it.optString("path", ""))
                } else {
                    defaultPathDescriptor
                }
                gesture.path = pathDescriptor
                gesture.distance = it.optDouble("distance", 0.0)
                gesture.velocity = it.optDouble("velocity", 0.0)
                gesture.direction = it.optInt("direction", 0)

                // The position is set only when "position" is a JSON object. A missing heatmapId,
                // x or y falls back to the optString/optInt defaults.
                it.optJSONObject("position")?.let { position ->
                    val heatmapId = position.optString("heatmapId")
                    val x = position.optInt("x")
                    val y = position.optInt("y")

                    gesture.position = GestureLocation(
                        GestureLocation.HeatmapLocation(
                            heatmapId,
                            GestureLocation.HeatmapPosition(x, y)
                        )
                    )
                }
            }

            return gesture
        }
    }
}
