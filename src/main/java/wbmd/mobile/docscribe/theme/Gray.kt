package wbmd.mobile.docscribe.theme

import androidx.compose.ui.graphics.Color

/** Mid grey (35% lightness) used for dialog body text. */
val Gray35 = Color(0xFF595959)
