/*
 * Wraps any composable with a dropdown menu built from a list of DialerMenuItem entries, shown
 * while isMenuOpen is true. The open state belongs to the caller. The menu reports closing through
 * onDismissMenu, both on an outside tap and after any item is clicked. Each item becomes one row,
 * with an optional icon followed by its text. The preview shows the menu open beside a menu
 * button.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import wbmd.mobile.composetoolkit.PhonePreview
import wbmd.mobile.composetoolkit.theme.Theme
import wbmd.mobile.dialer.common.DialerIcon
import wbmd.mobile.dialer.common.DialerIcons
import wbmd.mobile.dialer.ui.theme.DialerTheme

/**
 * Holds no state of its own, so the caller must set isMenuOpen back to false inside onDismissMenu
 * or the menu stays expanded.
 */
@Composable
fun WrapKeyMenu(
    items: List<DialerMenuItem>,
    isMenuOpen: Boolean,
    onDismissMenu:() -> Unit,
    content: @Composable () -> Unit
) {
    // wrapContentSize(Alignment.TopEnd) shrinks the Box to the wrapped content, so the menu
    // anchors to that content rather than to a larger parent area.
    Box(
        modifier = Modifier
            .wrapContentSize(Alignment.TopEnd)
    ){
        content()

        // DropdownMenu draws in a popup, so declaring it after content leaves the Box's size set
        // by content alone.
        DropdownMenu(
            expanded = isMenuOpen,
            modifier = Modifier.wrapContentSize(Alignment.TopEnd),
            onDismissRequest = onDismissMenu,

            // Moves the menu right and up relative to the wrapped content
            offset = DpOffset(x = 15.dp, y = -190.dp),
        ) {
            // Rows appear top to bottom in list order, and an empty list gives an open menu with
            // no rows.
            for (item in items) {
                // A click runs the item's own action first and then onDismissMenu, so every
                // selection also asks the caller to close the menu.
                DropdownMenuItem(
                    text = {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start) {

                            // With a null icon, both the icon and the spacer are skipped, so the
                            // label starts at the row's leading edge.
                            item.icon?.let {
                                DialerIcon(
                                    it,
                                    modifier = Modifier.size(24.dp),
                                )
                                // The 24.dp icon plus this 8.dp gap places the label 32.dp after
                                // the icon's start.
                                Spacer(modifier = Modifier.width( 8.dp))
                            }

                            Text(
                                text = item.text,
                                style = TextStyle(
                                    color = Theme.colors.secondary,
                                    fontSize = 12.sp,
                                ),
                            )
                        }
                    },
                    onClick = {
                        item.onClick()
                        onDismissMenu()
                    }
                )
            }
        }
    }
}


/**
 * The preview fixes isMenuOpen to true and passes no-op callbacks, so the menu stays open and
 * clicks do nothing.
 */
@PhonePreview
@Composable
private fun WrapKeyMenuPreview() {
    DialerTheme {
        WrapKeyMenu(
            items = listOf(
                DialerMenuItem(
                    icon = DialerIcons.SPEAKER_ACTIVE,
                    text = "Audio",
                    onClick = {}
                ),
                DialerMenuItem(
                    icon = DialerIcons.CALL,
                    text = "Pickup",
                    onClick = {}
                ),
                DialerMenuItem(
                    icon = DialerIcons.EDIT,
                    text = "Settings",
                    onClick = {}
                ),
                DialerMenuItem(
                    icon = DialerIcons.KEYPAD,
                    text = "History",
                    onClick = {}
                ),
            ),
            isMenuOpen = true,
            onDismissMenu = {},
            content = {
                DialerButton(
                    onClick = {  },
                    modifier = Modifier
                ) {
                    // The wrapped content here is a DialerButton showing the more glyph, which the
                    // menu is offset from.
                    Image(painter = painterResource(id = wbmd.mobile.dialer.R.drawable.gen_more_glyph), contentDescription = "Menu")
                }
            }
        )
    }

}
