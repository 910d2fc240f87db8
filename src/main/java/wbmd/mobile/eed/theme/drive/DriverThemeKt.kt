/*
 * Wraps content in EEDTheme using either the driver type's built-in light and dark sets or a
 * pallet passed by the caller. It then provides the resulting colors through LocalDriverColors, so
 * descendants that read it get them.
 */
@file:JvmName("DriverThemeKt")

package wbmd.mobile.eed.theme.drive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import wbmd.mobile.eed.models.DriverType
import wbmd.mobile.eed.theme.EEDColorPallet
import wbmd.mobile.eed.theme.EEDTheme

@Composable
fun DriverTheme(driverType: DriverType, pallet: EEDColorPallet<DriverColor>?=null, content: @Composable () -> Unit){
    val (color,lightColor, darkColor) = pallet.let { colorPallet->
        if (colorPallet == null){
            val local = LocalDriverColors
            val lightColor = driverLightPallet(driverType)
            val darkColor = driverDarkPallet(driverType)
            Triple(local, lightColor, darkColor)
        }
        else{
            // The new static local defaults to the pallet's light set, so color.current yields
            // that set unless something provides another value.
            Triple(staticCompositionLocalOf { colorPallet.lightPallet }, colorPallet.lightPallet, colorPallet.darkPallet)
        }

    }

    EEDTheme(localColors = color, colors = lightColor, darkColors = darkColor) {
        // color.current is read inside EEDTheme's content, so it reflects any value EEDTheme
        // provides for that local.
        CompositionLocalProvider(LocalDriverColors provides color.current) {
            content()
        }
    }
}

@Composable
private fun driverLightPallet(driverType: DriverType): DriverColor =
    when(driverType){
        DriverType.FFQ -> lightFFQDriverColors()
        DriverType.PODCAST -> lightPodcastDriverColors()
        DriverType.SCRIBE -> lightScribeDriverColors()
    }



@Composable
private fun driverDarkPallet(driverType: DriverType): DriverColor =
    when(driverType){
        DriverType.FFQ -> darkFFQDriverColors()
        DriverType.PODCAST -> darkPodcastDriverColors()
        DriverType.SCRIBE -> darkPodcastDriverColors()
    }
