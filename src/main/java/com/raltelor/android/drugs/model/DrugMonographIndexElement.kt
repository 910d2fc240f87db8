package com.raltelor.android.drugs.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One row of a monograph's table of contents: its title and the section numbers it shows (more than one: a
 * page with a tab each). Rows of the same title are the same row. Written from its callers.
 */
@Parcelize
class DrugMonographIndexElement(
    @JvmField val title: String,
    @JvmField val indexes: ArrayList<Int> = ArrayList(),
    @JvmField var isAD: Boolean = false,
    @JvmField var isProgressRequired: Boolean = false,
    @JvmField var wNativeAD: Boolean = false
) : Parcelable {

    override fun equals(other: Any?): Boolean = other is DrugMonographIndexElement && other.title == title

    override fun hashCode(): Int = title.hashCode()

    companion object {
        @JvmField val DOSING = DrugMonographIndexElement("Dosing & Uses", arrayListOf(0, 1, 2), wNativeAD = true)
        @JvmField val INTERACTIONS = DrugMonographIndexElement("Interactions", arrayListOf(3))
        @JvmField val ADVERSE_EFFECTS = DrugMonographIndexElement("Adverse Effects", arrayListOf(4), wNativeAD = true)
        @JvmField val WARNINGS = DrugMonographIndexElement("Warnings", arrayListOf(5))
        @JvmField val PREGNANCY = DrugMonographIndexElement("Pregnancy & Lactation", arrayListOf(6))
        @JvmField val PHARMACOLOGY = DrugMonographIndexElement("Pharmacology", arrayListOf(7))
        @JvmField val ADMINISTRATION = DrugMonographIndexElement("Administration", arrayListOf(8))
        @JvmField val IMAGES = DrugMonographIndexElement("Images", arrayListOf(9))
        @JvmField val FORMULARY = DrugMonographIndexElement("Formulary")
        @JvmField val PRICINGSAVINGS = DrugMonographIndexElement("Pricing & Savings")
    }
}
