/*
 * Alignment values keyed by their serialized strings, which JAlignmentSerializer converts.
 */
package com.welrafen.ads.serverdrivenui.models

import kotlinx.serialization.Serializable

@Serializable(with = JAlignmentSerializer::class)
enum class JAlignment(val value: String) {
    Top("top"),
    Bottom("bottom"),
    Left("left"),
    Right("right"),
    TopLeft("topLeft"),
    TopRight("topRight"),
    BottomLeft("bottomLeft"),
    BottomRight("bottomRight"),
    Center("center"),
    SpaceBetween("spaceBetween"),
    SpaceEvenly("spaceEvenly"),
    SpaceAround("spaceAround"),
    /**
     * Shares "center" with Center, so a lookup by value finds Center instead.
     */
    Default("center")
}
