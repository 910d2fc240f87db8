package com.beltenex.raltelor.live.explorelivevents.ui.common

import android.os.Parcelable
import com.beltenex.raltelor.live.explorelivevents.R
import kotlinx.parcelize.Parcelize

/**
 * Default fonts of the live events screens; the host may replace any of them.
 */
@Parcelize
data class ExploreFontsContainer(
    override var regularFont: Int = R.font.proxima_nova_semibold,
    override var boldFont: Int = R.font.proxima_nova_semibold,
    override var italicFont: Int = R.font.proxima_nova_semibold,
    override var mediumFont: Int = R.font.proxima_nova_semibold,
    override var mediumItalicFont: Int = R.font.proxima_nova_semibold
) : IExploreFonts, Parcelable
