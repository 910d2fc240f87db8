/*
 * Defines fixed, fully opaque Compose colors in seven families (blue, teal, red, orange, green,
 * gold, neutral). Within each family, a higher suffix means a lighter color and a lower suffix a
 * darker one. They are top-level immutable vals that any importing code can share, with no state
 * or call order involved. JvmName makes Java see them as static getters on a class named ColorKt,
 * not the default ColorKtKt taken from the file name.
 */
@file:JvmName("ColorKt")

package wbmd.mobile.docscribe.theme

import androidx.compose.ui.graphics.Color

/**
 * Each literal is 32-bit ARGB, and the leading FF is alpha. So 0xFFECF1F9 is opaque, with red EC,
 * green F1 and blue F9.
 */
val palette_blue95     = Color(0xFFECF1F9)
val palette_blue90     = Color(0xFFD6E3F5)
val palette_blue80     = Color(0xFFA8C6F0)
val palette_blue70     = Color(0xFF75A8F0)
val palette_blue60     = Color(0xFF3D8AF5)
/**
 * In every hue family the 50 step has one channel at 00 and another at FF, as in 006AFF here.
 */
val palette_blue50     = Color(0xFF006AFF)
val palette_blue40     = Color(0xFF0A57C2)
/**
 * blue34 sits between blue40 and blue30, so suffixes need not be multiples of ten.
 */
val palette_blue34     = Color(0xFF064AA7)
val palette_blue30     = Color(0xFF0F428A)
val palette_blue20     = Color(0xFF0F2D57)
val palette_blue10     = Color(0xFF0A1729)
/**
 * Holds the same value as palette_blue95, but as a separate val, so editing one leaves the other
 * unchanged.
 */
val palette_blue100    = Color(0xFFECF1F9)

val palette_teal95     = Color(0xFFECF5F9)
val palette_teal90     = Color(0xFFD6EDF5)
val palette_teal80     = Color(0xFFA8DEF0)
val palette_teal70     = Color(0xFF75D1F0)
val palette_teal60     = Color(0xFF3DC7F5)
val palette_teal50     = Color(0xFF00BFFF)
val palette_teal40     = Color(0xFF0A94C2)
val palette_teal30     = Color(0xFF0F6B8A)
val palette_teal20     = Color(0xFF0F4557)
val palette_teal10     = Color(0xFF0A2129)

val palette_red95      = Color(0xFFF9ECED)
val palette_red90      = Color(0xFFF5D6DA)
val palette_red80      = Color(0xFFF0A8B1)
val palette_red70      = Color(0xFFF07584)
val palette_red60      = Color(0xFFF53D53)
val palette_red50      = Color(0xFFFF001E)
val palette_red40      = Color(0xFFC20A20)
val palette_red30      = Color(0xFF8A0F1E)
val palette_red20      = Color(0xFF570F18)
val palette_red10      = Color(0xFF290A0E)

val palette_orange95   = Color(0xFFF9F1EC)
val palette_orange90   = Color(0xFFF5E2D6)
val palette_orange80   = Color(0xFFF0C4A8)
val palette_orange70   = Color(0xFFF0A475)
val palette_orange60   = Color(0xFFF5843D)
val palette_orange50   = Color(0xFFFF6200)
val palette_orange40   = Color(0xFFC2510A)
val palette_orange30   = Color(0xFF8A3E0F)
val palette_orange20   = Color(0xFF572B0F)
val palette_orange10   = Color(0xFF29160A)

val palette_green95    = Color(0xFFECF9F4)
val palette_green90    = Color(0xFFD6F5EB)
val palette_green80    = Color(0xFFA8F0D8)
val palette_green70    = Color(0xFF75F0C7)
val palette_green60    = Color(0xFF3DF5B8)
val palette_green50    = Color(0xFF00FFAA)
val palette_green40    = Color(0xFF0AC285)
val palette_green30    = Color(0xFF0F8A61)
val palette_green20    = Color(0xFF0F573F)
val palette_green10    = Color(0xFF0A291F)

val palette_gold95     = Color(0xFFF9F4EC)
val palette_gold90     = Color(0xFFF5EBD6)
val palette_gold80     = Color(0xFFF0D8A8)
val palette_gold70     = Color(0xFFF0C775)
val palette_gold60     = Color(0xFFF5B83D)
val palette_gold50     = Color(0xFFFFAA00)
val palette_gold40     = Color(0xFFC2850A)
val palette_gold30     = Color(0xFF8A610F)
val palette_gold20     = Color(0xFF573F0F)
val palette_gold10     = Color(0xFF291F0A)

/**
 * Pure opaque white, the lightest value in the file.
 */
val palette_neutral100 = Color(0xFFFFFFFF)
val palette_neutral95  = Color(0xFFF2F4F5)
val palette_neutral90  = Color(0xFFE2E7E9)
val palette_neutral85  = Color(0xFFC5CED3)
/**
 * Same value as palette_neutral85, C5CED3.
 */
val palette_neutral80  = Color(0xFFC5CED3)
val palette_neutral70  = Color(0xFFA9B6BC)
val palette_neutral60  = Color(0xFF8C9DA6)
val palette_neutral50  = Color(0xFF6F8590)
val palette_neutral40  = Color(0xFF596A73)
val palette_neutral30  = Color(0xFF435056)
val palette_neutral20  = Color(0xFF2C353A)
/**
 * 1C1B1F is darker than neutral20 (2C353A) and lighter than neutral10 (161B1D).
 */
val palette_neutral15  = Color(0xFF1C1B1F)
val palette_neutral10  = Color(0xFF161B1D)
