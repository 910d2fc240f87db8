/*
 * Maps a Boolean to a scroll direction: true gives UP and false gives DOWN.
 */
package wbmd.mobile.eed.models

val Boolean.toEEDScrollDirection
    get() = if(this)EEDScrollDirection.UP else EEDScrollDirection.DOWN
