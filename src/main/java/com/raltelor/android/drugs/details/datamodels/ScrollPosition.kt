/*
 * Holds a list position and an offset, both 0 by default.
 */
package com.raltelor.android.drugs.details.datamodels

class ScrollPosition(
    val position: Int = 0,
    val offset: Int = 0
)
