/*
 * Draws a RegistrationIcons entry as a Material 3 icon with the given tint and content
 * description. It is made clickable only when a click handler is passed.
 */
@file:JvmName("RegistrationIconsKt")

package com.welrafen.registration.customviews

import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

@Composable
fun RegistrationIcon(
    icon: RegistrationIcons,
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    description: String = "",
    onClick: (() -> Unit)? = null
){
    // A null onClick appends a plain Modifier, so no click handling or ripple is attached.
    val clickableModifier = onClick?.let { Modifier.clickable { onClick.invoke() } }?: Modifier
    Icon(
        painter = painterResource(id = icon.resourceId),
        contentDescription = description,
        modifier = modifier.then(clickableModifier),
        tint = tint
    )
}
