/*
 * Lists the three click actions, each serialized through ClickActionSerializer as its bracketed
 * value string.
 */
package com.welrafen.ads.serverdrivenui.models

import kotlinx.serialization.Serializable

@Serializable(with = ClickActionSerializer::class)
enum class ClickAction(val value: String) {
    PerformClickCTA("[PerformClickCTA]"),
    PerformClickClose("[PerformClickClose]"),
    PerformClickURL("[PerformClickURL]")
}
