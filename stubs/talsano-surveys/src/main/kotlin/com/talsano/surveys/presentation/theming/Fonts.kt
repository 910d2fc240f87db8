// Stand-in for the survey SDK's fonts (absent): the weights the views ask for, from the platform's
// sans-serif family.
package com.talsano.surveys.presentation.theming

import android.content.Context
import android.graphics.Typeface

enum class FontType(val weight: Int) { REGULAR(400), MEDIUM(500), SEMIBOLD(600), BOLD(700) }

open class FontProvider {
    open fun provideFont(context: Context, type: FontType): Typeface = Typeface.create(Typeface.SANS_SERIF, type.weight, false)
}
