/*
 * Maps a server-provided font family name to a Compose FontFamily by matching it against each
 * entry's alias list, ignoring case. Entries are tried in declaration order and the first entry
 * with a matching alias wins. A name that matches no alias resolves to the default entry's family.
 */
package com.welrafen.ads.serverdrivenui.models

import androidx.compose.ui.text.font.FontFamily

import com.welrafen.ads.compose.ui.arial
import com.welrafen.ads.compose.ui.arialBlack
import com.welrafen.ads.compose.ui.helvetica
import com.welrafen.ads.compose.ui.openSans
import com.welrafen.ads.compose.ui.proximaNova
import com.welrafen.ads.compose.ui.tahoma
import com.welrafen.ads.compose.ui.trebuchetMS
import com.welrafen.ads.compose.ui.verdana

enum class FontSupport(val aliases: List<String>, val fontFamily: FontFamily) {
    ProximaNovaSupport(listOf("proxima-nova", "Proxima Nova", "ProximaNova"), proximaNova),
    OpenSansSupport(listOf("open-sans", "Open Sans", "OpenSans"), openSans),
    HelveticaSupport(listOf("helvetica"), helvetica),
    ArialSupport(listOf("arial"), arial),
    ArialBlackSupport(listOf("arial-black", "Arial Black", "ArialBlack"), arialBlack),
    VerdanaSupport(listOf("verdana"), verdana),
    TahomaSupport(listOf("tahoma"), tahoma),
    TrebuchetMSSupport(
        listOf("trebuchet-ms", "Trebuchet", "Trebuchet MS", "TrebuchetMS"),
        trebuchetMS
    ),
    /**
     * Fallback entry, which shares proximaNova with ProximaNovaSupport.
     */
    DefaultFontSupport(listOf("", "default", "custom"), proximaNova);

    companion object {
        /**
         * For example, "OPEN SANS" equals the alias "Open Sans" when case is ignored, so
         * OpenSansSupport is picked and openSans is returned.
         */
        fun fromString(fontFamily: String): FontFamily {
            FontSupport.values().forEach {
                val found = it.aliases.firstOrNull { element ->
                    element.equals(fontFamily, true)
                }
                if (found != null) {
                    return it.fontFamily
                }
            }
            return DefaultFontSupport.fontFamily
        }
    }
}
