// Stand-in for the calculator SDK's chart result (absent from the tree): a chart's title and subtitle, read
// from a result's "chart_options" ({"title", "subtitle"} objects, one a chart).
package com.welrafen.qxcalculator.model.contentItems.calculator

import android.util.JsonReader

class ChartImage(var title: String = "", var subtitle: String = "") {
    companion object {
        fun convertJsonToChartImages(reader: JsonReader): List<ChartImage> {
            val charts = mutableListOf<ChartImage>()
            reader.beginArray()
            while (reader.hasNext()) {
                val chart = ChartImage()
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "title" -> chart.title = reader.nextString()
                        "subtitle" -> chart.subtitle = reader.nextString()
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                charts.add(chart)
            }
            reader.endArray()
            return charts
        }
    }
}
