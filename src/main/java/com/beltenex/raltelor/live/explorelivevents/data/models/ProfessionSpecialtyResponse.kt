/*
 * Gives a list of profession and specialty filters its own class type.
 */
package com.beltenex.raltelor.live.explorelivevents.data.models

class ProfessionSpecialtyResponse : ArrayList<ProfessionSpecialtyFilter>()
