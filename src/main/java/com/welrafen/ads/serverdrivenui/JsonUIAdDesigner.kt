/*
 * Serves as a base class for ad layouts. A subclass implements build() on a component list and
 * calls the preset helpers while doing so. Each helper appends a Text or Button whose text is a
 * brace-wrapped placeholder, passes fontSize through the parameter extension and sets fontColor.
 */
package com.welrafen.ads.serverdrivenui

import com.welrafen.ads.extensions.parameter
import com.welrafen.ads.serverdrivenui.models.Component

/**
 * The helpers are member extensions, so they can be called only inside this class or its
 * subclasses, for example within build().
 */
abstract class JsonUIAdDesigner {

    internal fun MutableList<Component>.AdTitle(
        fontSize: Float,
        fontColor: String
    ): Component {
        return Text("{Title}").properties {
            this.fontSize = fontSize.parameter
            this.fontColor = fontColor
        }
    }

    internal fun MutableList<Component>.AdSubTitle(
        fontSize: Float,
        fontColor: String
    ): Component {
        return Text("{subtitle}").properties {
            this.fontSize = fontSize.parameter
            this.fontColor = fontColor
        }
    }

    internal fun MutableList<Component>.AdPrimaryCTA(
        fontSize: Float,
        fontColor: String
    ): Component {
        return Button("{PrimaryCTA}").properties {
            this.fontSize = fontSize.parameter
            this.fontColor = fontColor
        }
    }

    internal fun MutableList<Component>.AdAdditionallink2text(
        fontSize: Float,
        fontColor: String
    ): Component {
        // Link buttons also carry a placeholder url alongside their placeholder text.
        return Button("{Additionallink2text}").properties {
            this.fontSize = fontSize.parameter
            this.fontColor = fontColor
            url = "{AdditionalLink2ClickURL}"
        }
    }

    internal fun MutableList<Component>.AdAdditionallink1text(
        fontSize: Float,
        fontColor: String
    ): Component {
        return Button("{Additionallink1text}").properties {
            this.fontSize = fontSize.parameter
            this.fontColor = fontColor
            url = "{AdditionalLink1ClickURL}"
        }
    }

    internal fun MutableList<Component>.AdJobCode(
        fontSize: Float,
        fontColor: String
    ): Component {
        return Text("{JobCode}").properties {
            this.fontSize = fontSize.parameter
            this.fontColor = fontColor
        }
    }

    /**
     * Subclasses lay out the ad here, adding components to the receiver list with the helpers
     * above or with the DSL functions.
     */
    abstract fun MutableList<Component>.build()
}
