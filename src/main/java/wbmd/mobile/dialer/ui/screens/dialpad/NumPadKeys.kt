/*
 * Pairs each keypad character with the label shown beneath it; ONE, ASTERISK and HASH have empty
 * labels.
 */
package wbmd.mobile.dialer.ui.screens.dialpad

enum class NumPadKeys(val num: String, val label: String) {
    /**
     * ZERO shows a plus sign instead of letters.
     */
    ZERO("0", "+"),
    ONE("1", ""),
    TWO("2", "A B C"),
    THREE("3", "D E F"),
    FOUR("4", "G H I"),
    FIVE("5", "J K L"),
    SIX("6", "M N O"),
    SEVEN("7", "P Q R S"),
    EIGHT("8", "T U V"),
    NINE("9", "W X Y Z"),
    ASTERISK("*", ""),
    HASH("#", "")
}
